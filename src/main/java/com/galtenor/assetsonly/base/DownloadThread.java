/*
 * Downloads one task's URL to its save path on a background thread and retries up to three
 * attempts. Each attempt tries to resume an existing file with an HTTP Range request, and starts
 * over when the server does not answer 206. It then streams the body into the file at the resume
 * offset and sets the task to finished or failed, or leaves it stopped. The task object carries
 * the state, so a stop (state 3) is seen before each attempt and between reads. The listener gets
 * the task once, after the loop ends.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import com.galtenor.assetsonly.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {

    public static final String tag = DownloadThread.class.getSimpleName();

    private DownloadListener callback;
    private DownloadTask task;
    private Context context;

    DownloadThread(DownloadListener callback, DownloadTask task, Context context) {
        super("DownloadThread" + task.id);

        this.callback = callback;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        // states: 2 downloading, 3 stopped, 4 finished, 5 failed
        while (++task.retryCount <= 3 && task.state != 4) {
            LogUtil.log(tag, "url=" + task.url + ", save=" + task.savePath + ", retry=" + task.retryCount);

            InputStream is = null;
            RandomAccessFile raf = null;
            try {
                // Checked at the start of each attempt, so a stopped task ends the loop without
                // opening a connection.
                if (task.state == 3) break;
                task.state = 2;

                URL url = new URL(task.url);
                HttpURLConnection conn = NetworkUtil.openConnection(url, context);
                conn.setRequestMethod("GET");
                // Identity encoding keeps the body length equal to the content length used by the
                // resume and progress checks.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Accept-Encoding", "identity");

                File file = new File(task.savePath);
                file.getParentFile().mkdirs();

                long loaded = 0;
                if (file.exists()) {
                    // From the second attempt on, the partial file is deleted, so the length read
                    // next is 0 and only the first attempt resumes.
                    if (task.retryCount > 1) file.delete();
                    loaded = file.length();

                    conn.setRequestProperty("Range", "bytes=" + loaded + "-");
                    if (conn.getResponseCode() != 206) {
                        // resume not supported: reuse the file if already complete, else start over
                        conn.disconnect();
                        conn = NetworkUtil.openConnection(url, context);
                        conn.setRequestProperty("Accept-Encoding", "identity");

                        // A file that already holds the full response length and passes
                        // isFileValid is kept as finished without downloading again; e.g. a
                        // 5000-byte file against a 5000-byte response.
                        if (loaded == conn.getContentLength() && task.isFileValid()) {
                            task.state = 4;
                            conn.disconnect();
                            break;
                        }
                        file.delete();
                        loaded = 0;
                    }
                }

                if (task.state == 4) continue;

                // After a 206 the content length covers only the remaining bytes, so 1000 saved
                // plus 4000 remaining gives 5000.
                long fileSize = loaded + conn.getContentLength();

                is = new BufferedInputStream(conn.getInputStream());
                raf = new RandomAccessFile(file, "rw");
                // Writing starts at the resume offset so bytes already on disk are kept.
                raf.seek(loaded);

                int lastProgress = 0;
                byte[] bs = new byte[4096];
                while (true) {
                    int len = is.read(bs);
                    // A stop request is checked between reads, and a stopped task keeps state 3.
                    if (len == -1 || task.state == 3) {
                        if (task.state != 3) {
                            // Reaching end of stream is not enough; isFileValid decides between
                            // finished and failed.
                            task.state = task.isFileValid() ? 4 : 5;
                        }
                        conn.disconnect();
                        break;
                    }
                    raf.write(bs, 0, len);
                    loaded += len;

                    // For example, 2500 of 5000 bytes gives 50.
                    int progress = (int) ((float) loaded / fileSize * 100);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                    }
                }
            } catch (Exception e) {
                LogUtil.log(tag, "url=" + task.url);

                // An exception fails the attempt unless the task was stopped, and the loop
                // condition then decides whether to retry.
                if (task.state != 3) task.state = 5;
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                    if (raf != null) raf.close();
                } catch (Exception e2) {
                }
            }
        }

        // Reached once, whether the task finished, failed after three attempts or was stopped.
        callback.onDownloadFinished(task);
    }
}
