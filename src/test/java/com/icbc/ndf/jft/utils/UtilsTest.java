/*
 * Checks two helpers under Robolectric: JFTConsoleLog writes a file under external storage only
 * while IsTest is on, and ToastUtils reuses one Toast for later messages.
 */
package com.icbc.ndf.jft.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void consoleLogWritesFileOnlyWhenSwitchedOn() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "jftinject");
        JFTConsoleLog.Log("not written");
        // With IsTest off, logging must not even create the folder.
        assertFalse(dir.exists());

        // IsTest is static, so it is reset in finally to keep later tests from writing files.
        JFTConsoleLog.IsTest = true;
        try {
            JFTConsoleLog.Log("order EX1 paid");
        } finally {
            JFTConsoleLog.IsTest = false;
        }
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String line = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The line is written with some prefix before the colon and ends with CRLF.
        assertTrue(line, line.endsWith(":order EX1 paid\r\n"));
    }

    @Test
    public void showToastReusesOneToast() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ToastUtils.showToast(activity, "first");
        Toast toast = ShadowToast.getLatestToast();
        ToastUtils.showToast(activity, "second");

        // The same Toast object is kept, and only its text changes to the second message.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
