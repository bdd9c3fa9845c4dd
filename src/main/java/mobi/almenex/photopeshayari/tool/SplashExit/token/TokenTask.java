/*
 * Registers a device token with a server. The background step posts the token as a form and, when
 * the JSON reply has status true, records a flag through Config.saveBoolean. A failure to send
 * ends the task quietly, and a reply that cannot be read or parsed is ignored.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts "app_id" and the device token, params[0], to Config.tokenUrl off the main thread.
 * execute() must get the token as its argument, or reading it throws before the try blocks run.
 */
public class TokenTask extends AsyncTask<String, Void, Void> {
   /**
    * The context is kept so the background step can write the flag. The fields below are set only
    * inside doInBackground.
    */
   Context context;
    InputStream inputStream;
    JSONObject json;
    int statusCode;
    public TokenTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        //device token
        Log.i("Token", params[0]);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(Config.tokenUrl);
        HttpResponse res;
        try {
            List<NameValuePair> formFields = new ArrayList<NameValuePair>();
            formFields.add(new BasicNameValuePair("app_id", Config.appId));
            formFields.add(new BasicNameValuePair("device_token", params[0]));
            httpPost.setEntity(new UrlEncodedFormEntity(formFields));
            res = httpClient.execute(httpPost);
            // The status code is stored, but the body below is read and parsed whatever the code
            // is.
            statusCode = res.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            // Returning here skips the body read, since res is unset when execute throws.
            return null;
        }
        try {
            HttpEntity entity = res.getEntity();
            inputStream = entity.getContent();
            // Bytes are decoded as ISO-8859-1, and readLine drops line breaks, so a reply over
            // several lines is joined into one string before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            String deviceresult = sb.toString();
            json = new JSONObject(deviceresult);
            Log.e("token: ", " " + json);
            // getBoolean throws when status is missing or not a boolean. That case, like a body
            // that is not JSON, falls into the empty catch and leaves the flag unset.
            if (json != null && json.getBoolean("status")) {
                Config.saveBoolean(context, "", true);
            }
        } catch (Exception e) {
        } finally {
            // Closing the body also releases the connection, when reading it failed too.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Nothing is reported back on the UI thread after the request.
        super.onPostExecute(result);
    }
}
