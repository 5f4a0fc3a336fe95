/*
 * Keeps this run's analytics events in text log files and hands leftover files to the sender. init
 * picks a session file and a usage file whose names share one random UUID. They go under the
 * Analytics folder on external storage when it is mounted, readable and writable, and in the app's
 * private files dir otherwise; their absolute paths are kept in static fields. AsycWriteToLogFile
 * posts AsycLogTask runnables to AsyncHandler, and each one appends an event to the file chosen by
 * type, trimming it when it grows past 50,000 bytes. checkAndSendFilesInMemory reads and deletes
 * every log file in both places and passes the texts to EventSenderManager. init must run before
 * any write, since the paths stay null until then.
 */
package analytics.solberen.com.analytics.managers;

import analytics.solberen.com.analytics.Utils.AnalyicsConstants;
import analytics.solberen.com.analytics.Utils.AnalyticsUtils;
import analytics.solberen.com.analytics.Utils.AsyncHandler;
import analytics.solberen.com.analytics.Utils.IOUtils;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.UUID;

public class LogToFileManager {

    /**
     * Folder on external storage that holds the log files.
     */
    public static final String SD_FOLDER_NAME = "Analytics";

    /**
     * Max file size. Log file is trimmed when exceeding this size.
     */
    private static final int LOG_FILE_SIZE_MAX = 50_000;
    /**
     * Used both to build file names and to recognise log files among other files in the private
     * files dir.
     */
    private static final String LOG_FILE_EXT = ".txt";
    /**
     * Both paths are set only by init and read by getLogFile and getLogFilePath; a write before
     * init finds them null.
     */
    private static String LOG_FILE_SESSION_EVENT_PATH;
    private static String LOG_FILE_SESSION_USAGE_PATH;
    /**
     * Each name doubles as a sub-folder name under Analytics and as a file-name prefix, which
     * checkAndSendFilesInMemory relies on when it filters private files.
     */
    private static String LOG_FILE_SESSION_NAME = "session";
    private static String LOG_FILE_USAGE_NAME = "usage";

    /**
     * Only picks and records paths; no file is created here, since writeToFile's append stream
     * creates it on the first write.
     */
    public static void init(Context context) {

        // One UUID for both names pairs the files of a run, e.g. "session" + uuid + ".txt" and
        // "usage" + uuid + ".txt".
        UUID uuid = UUID.randomUUID();
        String SESSION_LOG_FILE_NAME = LOG_FILE_SESSION_NAME + uuid.toString() + LOG_FILE_EXT;
        String USAGE_LOG_FILE_NAME = LOG_FILE_USAGE_NAME + uuid.toString() + LOG_FILE_EXT;

        File logFile = null;
        File logUsageFile = null;

        try {

            String state = Environment.getExternalStorageState();

            // External storage is used only when all three checks pass; otherwise the files fall
            // back to context.getFilesDir().
            if (Environment.MEDIA_MOUNTED.equals(state) && IOUtils.isExternalStorageReadable()
                    && IOUtils.isExternalStorageWritable()) {

                File sdRoot = Environment.getExternalStorageDirectory();
                File logFolder = new File(sdRoot, SD_FOLDER_NAME);
                File logSessionFolder = new File(logFolder, LOG_FILE_SESSION_NAME);
                File logUsageFolder = new File(logFolder, LOG_FILE_USAGE_NAME);

                //create folders if not exist
                if (!logFolder.exists()) logFolder.mkdir();
                // mkdir makes only the last path element, so the sub-folders are made after the
                // Analytics folder above.
                if (!logSessionFolder.exists()) logSessionFolder.mkdir();
                if (!logUsageFolder.exists()) logUsageFolder.mkdir();

                //create file
                logFile = new File(logSessionFolder, SESSION_LOG_FILE_NAME);
                logUsageFile = new File(logUsageFolder, USAGE_LOG_FILE_NAME);

            } else {
                //create file in context
                logFile = new File(context.getFilesDir(), SESSION_LOG_FILE_NAME);
                logUsageFile = new File(context.getFilesDir(), USAGE_LOG_FILE_NAME);
            }

            if (logFile == null) return;
            // The paths are stored only when no exception was thrown before this point; a
            // swallowed failure leaves the earlier values, which are null on the first call.
            LOG_FILE_SESSION_EVENT_PATH = logFile.getAbsolutePath();
            LOG_FILE_SESSION_USAGE_PATH = logUsageFile.getAbsolutePath();

        } catch (Exception e) {
            //nothing
        }
    }

    /**
     * Check for files on external storage
     * if found send to server
     */
    public static void checkAndSendFilesInMemory(Context context) {

        // The folders are built and made here without checking the storage state.
        File sdRoot = Environment.getExternalStorageDirectory();
        File logFolder = new File(sdRoot, SD_FOLDER_NAME);
        File logSessionFolder = new File(logFolder, LOG_FILE_SESSION_NAME);
        File logUsageFolder = new File(logFolder, LOG_FILE_USAGE_NAME);

        //create folders if not exist
        if (!logFolder.exists()) logFolder.mkdir();
        if (!logSessionFolder.exists()) logSessionFolder.mkdir();
        if (!logUsageFolder.exists()) logUsageFolder.mkdir();

        ArrayList<String> analoyticsSessionArray = new ArrayList<>();
        ArrayList<String> analoyticsUsageArray = new ArrayList<>();

        //get all session files
        if (logSessionFolder != null && logSessionFolder.listFiles() != null) {
            File[] sessionfiles = logSessionFolder.listFiles();

            for (File tempFile : sessionfiles) {
                // With a non-null file the logType argument is ignored; getLogFileString returns
                // the text and deletes the file, so a file is gathered once.
                analoyticsSessionArray.add(getLogFileString(0, tempFile));
            }
        }

        //get all usage files
        if (logUsageFolder != null && logUsageFolder.listFiles() != null) {
            File[] usagefiles = logUsageFolder.listFiles();

            for (File tempFile : usagefiles) {
                analoyticsUsageArray.add(getLogFileString(0, tempFile));
            }
        }

        // Without external storage, init puts the files in the private files dir: read them there too
        File[] privateFiles = context.getFilesDir().listFiles();
        if (privateFiles != null) {
            for (File tempFile : privateFiles) {
                // Only names that start with the session or usage prefix and end in ".txt" are
                // taken, so other private files stay untouched; e.g. "session" + uuid + ".txt"
                // joins the session list.
                if (tempFile.getName().startsWith(LOG_FILE_SESSION_NAME) && tempFile.getName().endsWith(LOG_FILE_EXT)) {
                    analoyticsSessionArray.add(getLogFileString(0, tempFile));
                } else if (tempFile.getName().startsWith(LOG_FILE_USAGE_NAME) && tempFile.getName().endsWith(LOG_FILE_EXT)) {
                    analoyticsUsageArray.add(getLogFileString(0, tempFile));
                }
            }
        }

        // A send happens only when at least one session file was found; usage texts alone do not
        // start one, though their files were already deleted while being read.
        if (analoyticsSessionArray.size() > 0) {
            EventSenderManager.sendAnalyticsSessionToServer(context, analoyticsSessionArray, analoyticsUsageArray, false);
        }

    }

    /**
     * Queues a TYPE_EVENT task for the event; the write goes to the session path that init set.
     */
    public static void createNewSessionFile(AnalyticsEvent analyticsEvent) {
        String newSession = AnalyticsUtils.generateNewSessionId();
        AsyncHandler.post(new AsycLogTask(analyticsEvent, newSession, AnalyticsEvent.TYPE_EVENT));
    }

    /**
     * Queues a TYPE_USAGE task with no event, aimed at the usage path.
     */
    public static void createNewUsageFile() {
        String newSession = AnalyticsUtils.generateNewSessionId();
        AsyncHandler.post(new AsycLogTask(null, newSession, AnalyticsEvent.TYPE_USAGE));
    }

    /**
     * Null events are dropped. An event whose id equals EVENTS.START[0], ignoring case, queues two
     * tasks: one writing it to the session file and one for the usage file. Any other event queues
     * a single task.
     */
    public static void AsycWriteToLogFile(AnalyticsEvent analyticsEvent, int logType, String session) {
        if (analyticsEvent != null) {
            //a start event opens new session and usage files
            if (analyticsEvent.getId() != null &&
                    analyticsEvent.getId().equalsIgnoreCase(AnalyicsConstants.EVENTS.START[0])) {
                LogToFileManager.createNewSessionFile(analyticsEvent);
                LogToFileManager.createNewUsageFile();
            } else {
                // The event's own type field picks the file: TYPE_EVENT goes to the session file,
                // and any other value goes to the usage file.
                int type = (analyticsEvent != null) ? analyticsEvent.type : logType;
                AsyncHandler.post(new AsycLogTask(analyticsEvent, session, type));
            }
        }
    }

    public static File getLogFile(int logType) {
        // new File throws NullPointerException on a null path, so this needs init to have set the
        // paths.
        File logFile = new File((logType == AnalyticsEvent.TYPE_EVENT) ? LOG_FILE_SESSION_EVENT_PATH : LOG_FILE_SESSION_USAGE_PATH);
        return logFile;
    }

    /**
     * Reads the whole file, joins its lines with no separator, deletes the file and returns the
     * text, or "" when there is no file. For example, a file holding
     * "e1\nEVENT_SPLITe2\nEVENT_SPLIT" returns "e1EVENT_SPLITe2EVENT_SPLIT", so EVENT_SPLIT is
     * left as the only boundary between events.
     */
    public static String getLogFileString(int logType, File tempFile) {

        File logFile;
        if (tempFile != null) {
            logFile = tempFile;
        } else {
            logFile = getLogFile(logType);
        }

        String olds = "";
        if (logFile != null && logFile.exists()) {
            StringBuilder log = new StringBuilder();
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(logFile));
                String line;
                while ((line = br.readLine()) != null) {
                    log.append(line);
                }
            } catch (Exception e) {
                //do nothing
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            // The delete runs after the reader is closed and even after a read error, so whatever
            // was read is all that survives.
            logFile.delete();
            olds = log.toString();
        }

        return olds;
    }

    /**
     * Runs on AsyncHandler through AsycLogTask. It appends one event line and, except after an end
     * event, an EVENT_SPLIT marker, then trims the file once it is over LOG_FILE_SIZE_MAX.
     */
    private static void writeToFile(AnalyticsEvent analyticsEvent, String session, int type) {

        PrintWriter out = null;
        StringBuilder builder = new StringBuilder();
        File file = null;
        boolean trim = false;

        // A null or empty path means init has not set it, so the write is skipped and logged.
        if (TextUtils.isEmpty(getLogFilePath(type))) {
            AnalyticsUtils.log("writeToFile Task failed log file path null");
            return;
        }

        try {
            file = new File(getLogFilePath(type));
            // The true flag opens the file in append mode, so each call adds to the file and the
            // first call creates it.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true)));

            if (session != null && session.length() > 0) {
            }

            if (analyticsEvent != null) {

                String event;

                // Session events use AEventBuilder's event format, and all other types use its
                // usage format.
                if (analyticsEvent.type == AnalyticsEvent.TYPE_EVENT) {
                    event = AEventBuilder.buildNewEventString(analyticsEvent);
                } else {
                    event = AEventBuilder.buildNewUsageEventString(analyticsEvent);
                }

                AnalyticsUtils.log("writeToFile Task start: " + event + " to file: " + getLogFilePath(type));
                builder.append(event).append("\n");
            }

            out.append(builder.toString());

            // The marker follows the event's newline, so it starts the next line. The check is
            // skipped after an END[0] event, which closes the run. Any exception in this block is
            // swallowed.
            if (!analyticsEvent.getId().equalsIgnoreCase(AnalyicsConstants.EVENTS.END[0])) {
                out.append("EVENT_SPLIT");
            }

        } catch (Exception e) {
            //do nothing
        } finally {
            // The file is closed before its size is read, so length() includes the data just
            // written.
            if (out != null) out.close();
        }

        if (file != null) {
            // length() counts bytes, so a file of 50,001 bytes or more is trimmed.
            trim = (file.exists() && file.length() > LOG_FILE_SIZE_MAX);
        }

        if (trim) {
            trimLogFile(file);
        }

    }

    private static String getLogFilePath(int type) {
        return (type == AnalyticsEvent.TYPE_EVENT) ? LOG_FILE_SESSION_EVENT_PATH : LOG_FILE_SESSION_USAGE_PATH;
    }

    private static void trimLogFile(File tempFile) {

        File tempTrimmedLog = new File(tempFile.getAbsolutePath() + ".tmp");
        BufferedReader in = null;
        BufferedWriter out = null;
        int cutPoint = 100;
        String line = null;

        try {
            in = new BufferedReader(new FileReader(tempFile));
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempTrimmedLog)));
            out.write("Cleaning up log.\n");

            int x = 0;
            while ((line = in.readLine()) != null) {
                if (x > cutPoint) {
                    String outputText = line.trim();
                    out.append(outputText).append("\n");
                } else x++;
            }
            // The writer is closed here so the copy is flushed before the rename, and set to null
            // so the finally block does not close it again.
            out.close();
            out = null;
            // The original is deleted before the rename. If either the delete or the rename fails,
            // the ".tmp" copy is removed.
            if (tempFile.delete()) {
                if (!tempTrimmedLog.renameTo(tempFile)) {
                    tempTrimmedLog.delete();
                }
            } else {
                tempTrimmedLog.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Carries the arguments of one writeToFile call so that the write runs on AsyncHandler instead
     * of on the caller's thread.
     */
    private static class AsycLogTask implements Runnable {

        private final AnalyticsEvent analyticsEvent;
        private String session;
        private int type;

        private AsycLogTask(AnalyticsEvent analyticsEvent, String session, int type) {
            this.analyticsEvent = analyticsEvent;
            this.session = session;
            this.type = type;
        }

        @Override
        public void run() {
            writeToFile(analyticsEvent, session, type);
        }
    }

}
