// Declarations only: stands for profileinstaller's DeviceProfileWriter.
package unnamed;

import android.content.res.AssetManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ProfileInstaller {
    public byte[] deviceProfile;
    public Object options;
    public File profileFile;
    public byte[] profileVersion;
    public ProfileEntry[] profiles;
    public EventSink sink;
    public boolean supportsAot;

    /**
     * Ignores every argument, so sink and profileFile stay null. DeviceProfileWriter's constructor
     * keeps what it is given.
     */
    public ProfileInstaller(AssetManager assets, Executor executor, EventSink sink, String apkName, File profileFile) {
    }

    public FileInputStream openAsset(AssetManager assets, String name) throws IOException {
        throw new UnsupportedOperationException();
    }

    public void report(int code, Object data) {
        throw new UnsupportedOperationException();
    }
}
