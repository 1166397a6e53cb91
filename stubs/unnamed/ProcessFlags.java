// Declarations only: stands for a phenotype flags component built by ComponentFactory kind 3
// (library code this app never reaches).
package unnamed;

import android.content.Context;

public final class ProcessFlags {
    public static final Object defaults = null;
    public static final Object defaultProvider = null;
    public static final Object instance = null;

    public final Context context;

    public ProcessFlags(Context context, InstanceProvider baseProvider, InstanceProvider settingsProvider,
                        SideSheetHolder configSource, InstanceProvider loadersProvider, FlagReader flagReader) {
        this.context = context;
    }
}
