/*
 * Forwards page-selected and page-scrolled callbacks to static PagerController methods for the
 * presenter given at construction. The superclass also receives that presenter with tag 2.
 */
package unnamed;

public class PagerControllerCallback extends CallbackHolder {

    public final PagerController presenter;

    public PagerControllerCallback(PagerController presenter) {
        super(presenter, (byte) 2);
        this.presenter = presenter;
    }

    @Override
    public final void onPageSelected(final int page) {
        PagerController.selectPage(presenter, page);
    }

    @Override
    public final void onPageScrolled(final int page) {
        PagerController.scrollPage(presenter, page);
    }
}
