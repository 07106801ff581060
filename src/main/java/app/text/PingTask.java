/*
 * Runs the system ping binary against a host inside the Runnable that createTask hands to
 * AsyncTextLoader. Each output line is posted to the TextView as it is read. Once the output ends,
 * the whole text goes to the StringCallback. An IOException posts its text to the view instead and
 * skips the callback.
 */
package app.text;

import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingTask extends AsyncTextLoader {

    public String host;
    public StringCallback resultListener;
    public TextView resultView2;
    public Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            Runtime run = Runtime.getRuntime();  //로컬 런타임 객체를 얻음
            StringBuilder desc = new StringBuilder();
            BufferedReader bufferedReader;
            String[] cmd;
            Process proc = null;  //프로세스 객체

            // The host is its own element of the argument array, so no shell splits or interprets
            // it.
            cmd = new String[] {"/system/bin/ping", "-c", "4", host}; //4개의 패킷만 전송

            Log.e("TAG", "ping thread is running");
            bufferedReader = null;
            try {
                proc = run.exec(cmd);
                bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line = "";
                // readLine blocks until ping writes a line, and it returns null once ping's output
                // closes after the set count finishes. Only standard output is read.
                while ((line = bufferedReader.readLine()) != null)  {
                    desc.append(line + '\n');
                    if (resultView2 != null) {
                        // A TextView must be updated on its UI thread, so each line is posted to
                        // the view rather than set here.
                        resultView2.post(new ResultRunnable(line + '\n'));
                    }
                }
                if (resultListener != null) {
                    resultListener.onResult(desc.toString());
                }
            }
            catch (IOException e) {
                if (resultView2 != null) {
                    resultView2.post(new ResultRunnable(e.toString() + '\n'));
                }
            }finally {
                // The process is destroyed and the reader closed in every outcome, including an
                // exception thrown partway through reading.
                if (proc != null) {
                    proc.destroy();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public PingTask(String host, TextView resultView, StringCallback listener) {
        super(host, resultView);
        this.host = host;
        this.resultListener = listener;
        this.resultView2 = resultView;

    }

    @Override
    public Runnable createTask() {
        // Each call returns the same Runnable instance, which reads the host and callbacks set in
        // the constructor.
        return pingRunnable;
    }

    @Override
    public void onResult(String result) {
    }
}
