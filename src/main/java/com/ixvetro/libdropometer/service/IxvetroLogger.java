/*
 * Mirrors log lines to logcat and appends them, timestamped, to a text file in the shared
 * Documents directory. A single static stream is opened lazily on the first write, writes a
 * session banner, and is reused by later writes. When a write fails, the stream is closed and
 * reopened once to retry the same line. All file access holds the class lock.
 */
package com.ixvetro.libdropometer.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IxvetroLogger {

    /**
     * Null until the first writeLine call opens the file, then shared by every caller.
     */
    private static FileOutputStream fos = null;

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private static boolean openLoggingFile(){
        // This is the same monitor as the static synchronized writeLine, so calling from there
        // re-enters a lock it already holds.
        synchronized(IxvetroLogger.class){

            try {

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/DropometerLogs_energy_log.txt");

                fos = new FileOutputStream(file, true); // file, append=True
                fos.write("*--------------------------- Starting logging session ---------------------------*\n".getBytes());
                fos.write("*--------------------------- Version  ---------------------------*\n".getBytes());
                fos.flush();

            } catch (Exception e) {
                Log.d("Logger error:","Error creating Log file");
                return false;
            }

            return true;
        }
    }

    public static synchronized void writeLine(String TAG, String DATA, int gone_wrong){

        Log.d(TAG, "" + DATA);

        // If the file cannot be opened, the line reaches logcat only.
        if (fos == null) {
            if (!openLoggingFile()) {
                return;
            }
        }

        if (TAG == null){
            TAG = "IxveTro - NO TAG";
        }

        if (DATA == null){
            DATA = "%%%NO DATA%%%";
        }

        String dataToWrite = dateFormat.format(new Date()) + " - " + TAG + " - "
                + DATA + "\n";
        Log.e(TAG, dataToWrite);
        try {
            fos.write(dataToWrite.getBytes());
            fos.flush();
        } catch (Exception e) {
            // if stream was closed we need to reopen it, closing the old one so its descriptor is released
            try {
                fos.close();
            } catch (Exception e1) {
            }
            try {
                // If reopening fails too, the line is left out of the file and no error is raised.
                if (openLoggingFile()) {
                    fos.write(dataToWrite.getBytes());
                    fos.flush();
                }
            }
            catch (Exception e1) {
                return;
            }
        }

    }

    public static synchronized void writeLine(String TAG, String DATA){
        writeLine(TAG,DATA,0);
    }


}
