/*
 * Writes two lines through IxvetroLogger, one with a null message, then reads the log file from
 * the public Documents directory and checks the format of each line.
 */
package com.ixvetro.libdropometer.service;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * IxvetroLogger opens its file once a JVM, so this class runs in a JVM of its own (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public class IxvetroLoggerTest {

    @Test
    public void writesDatedLinesToTheDocumentsFile() throws Exception {
        IxvetroLogger.writeLine("border", "There is a -1");
        IxvetroLogger.writeLine("border", null);

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "DropometerLogs_energy_log.txt");
        String text = new String(Files.readAllBytes(file.toPath()));
        // (?s) lets .* cross newlines; each line holds a yyyy/MM/dd HH:mm:ss stamp, the tag and
        // the message.
        assertTrue(text, text.matches("(?s).*\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d - border - There is a -1\n.*"));
        // A null message is written as the %%%NO DATA%%% placeholder.
        assertTrue(text, text.contains(" - border - %%%NO DATA%%%\n"));
    }
}
