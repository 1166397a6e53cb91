package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and resources the build makes: the launcher entry and the share provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestTest {

    @Test
    public void launcherIsMainActivity() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals("com.quadatix.positionrecorder.MainActivity", found.get(0).activityInfo.name);
    }

    @Test
    public void downloadsAreSharedThroughTheFileProvider() {
        Context ctx = RuntimeEnvironment.getApplication();
        File gpx = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "track.gpx");
        Uri uri = FileProvider.getUriForFile(ctx, "com.quadatix.positionrecorder.fileprovider", gpx);
        assertEquals("content://com.quadatix.positionrecorder.fileprovider/downloads/track.gpx", uri.toString());
    }
}
