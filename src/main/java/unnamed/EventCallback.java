package unnamed;

public interface EventCallback {
    void onEvent(EmojiLoadCallback eventObject);
}
