/*
 * Wraps blocking Retrofit calls to a form-posting server API, plus one file download, behind
 * methods that hand back either a boolean or an HttpModel. The constructor builds one
 * RetrofitClient and fixes its base URL. Every later call then asks that client for a fresh
 * ApiService proxy, passes the timeoutHeaders map as request headers, and runs the call with
 * execute() on the calling thread. The HttpModel methods copy the outcome into a new model: the
 * URL string, status code, body text and any exception. downloadFile instead streams the body to
 * disk through createParentDirs and saveStream. Because execute() blocks, callers must run these
 * methods off the Android main thread.
 */
package com.selberex.technicianapp.networkUtil;

import M3.RetrofitClient;

import okhttp3.ResponseBody;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.model.HttpModel;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.Objects;

public class ApiClient {

    /**
     * Built once in the constructor with its base URL set, then only read by every request method.
     */
    private final RetrofitClient retrofit;

    /**
     * The declared security exceptions are not caught here, so they reach whoever constructs the
     * ApiClient and no instance exists after a failed setup.
     */
    public ApiClient(String serverUrl, Context context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        // serverUrl is handed to setBaseUrl only here. The per-call amsServerAddress arguments are
        // never passed to the service; they are only recorded on the returned model.
        retrofit = RetrofitClient.create(context);
        retrofit.setBaseUrl(serverUrl);
    }

    public boolean downloadFile(String url, String downloadPath) {
        File file = null;
        try {
            ApiService service = retrofit.createService(ApiService.class);
            // 120 * 1000 = 120000 is passed for all three arguments to timeoutHeaders. checkVersion
            // and querySmartDevice pass 200000 instead.
            Response<ResponseBody> download = service.downloadFile(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), url).execute();
            // Only exactly 200 counts, so another 2xx such as 206 skips writing and returns false.
            int statusCode = download.code();
            if (statusCode == 200 && download.body() != null) {
                // The flag only reports whether the parent directory is present now; no file data
                // has been written at this point.
                boolean writtenToDisk = createParentDirs(downloadPath);
                if (!writtenToDisk) {
                    // The streamed body is closed here because saveStream, which would otherwise
                    // close it, is not reached on this path.
                    download.body().close();
                    throw new IOException("Unable to create root directory");
                }
                file = new File(downloadPath);
                // From here the result is saveStream's own, since it catches its I/O failures and
                // answers false instead of throwing to the catch below.
                return saveStream(download.body(), file);
            }
        } catch (IOException e) {
            // Only IOException is handled. A runtime exception, such as the NullPointerException
            // from createParentDirs, passes to the caller.
            MyBugfender.Log.e("TApiCallbackImpl", e);
        }

        // A non-200 status, a null body or a caught IOException all arrive here with file still
        // null, so they yield false.
        if (file == null) {
            return false;
        }

        return file.exists();
    }

    /**
     * Makes sure the parent directory of a file path exists. Returns true if it already did or
     * mkdirs created it, and false if creation failed. For "downloads/fw/a.bin" the parent is
     * "downloads/fw". A bare name such as "a.bin" has no parent, so requireNonNull throws
     * NullPointerException.
     */
    public boolean createParentDirs(String file)
    {
        final File parent = new File(file).getParentFile();
        Objects.requireNonNull(parent);
        if(!parent.exists())
        {
            // mkdirs also creates any missing ancestors; its false return covers a directory that
            // could not be made.
            return new File(file).getParentFile().mkdirs();
        }
        return true;
    }

    // Copies the response body into the given file.
    private boolean saveStream(ResponseBody body, File saveFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // The fixed 4096-byte buffer bounds memory per read, so the @Streaming body is pulled
            // in chunks rather than held whole.
            byte[] data = new byte[4096];
            is = body.byteStream();
            os = new FileOutputStream(saveFile);
            int count;
            // read returns how many bytes it filled, at most 4096, or -1 at end of stream, and
            // only count bytes are written so a short last read adds no padding. A 10000-byte body
            // read in full chunks gives 4096, 4096, 1808, then -1.
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
            os.flush();
        } catch (IOException e) {
            MyBugfender.Log.e("TApiCallbackImpl", e);
            return false;
        } finally {
            // Closing the input stream releases the response body. A failure while closing turns
            // an otherwise complete copy into false.
            try {
                try {
                    if (is != null)
                        is.close();
                } finally {
                    // The file is closed even when closing the input fails.
                    if (os != null)
                        os.close();
                }
            } catch (IOException e) {
                MyBugfender.Log.e("TApiCallbackImpl", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Posts map as form fields to coolerDetailsV6 but records only amsServerAddress, with no path,
     * as the URL. Here and below, the URL is set before the try so a failed call still reports it.
     * Retrofit leaves body() null for a non-2xx reply, so then only the status code is kept.
     */
    public HttpModel getCoolerDetails(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress);
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> coolerDetailsResponse = service.getCoolerDetails(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            // The status is stored before the body is read, so if string() then throws, the model
            // carries both the code and the exception.
            model.setStatusCode(coolerDetailsResponse.code());
            // string() reads the whole body into memory as text and closes it.
            if(coolerDetailsResponse.body() != null)
                model.setResponse(coolerDetailsResponse.body().string());
        }
        catch (Exception e){
            // Exception rather than IOException is caught, so runtime failures also end up in the
            // model instead of propagating. One example is a null map value, which Retrofit
            // rejects while building the @FieldMap request.
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * The recorded URL is plain string concatenation: for an address "srv" it reads
     * "srv/Controllers/mobileV2/get/CoolerModel".
     */
    public HttpModel getCoolerModel(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "/Controllers/mobileV2/get/CoolerModel");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> coolerDetailsResponse = service.getCoolerModel(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(coolerDetailsResponse.code());
            if(coolerDetailsResponse.body() != null)
                model.setResponse(coolerDetailsResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Same flow as getCoolerModel against the CoolerModelParameter path, which is appended with
     * its leading slash as given.
     */
    public HttpModel getCoolerModelParameter(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "/Controllers/mobileV2/get/CoolerModelParameter");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> coolerDetailsResponse = service.getCoolerModelParameter(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(coolerDetailsResponse.code());
            if(coolerDetailsResponse.body() != null)
                model.setResponse(coolerDetailsResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Posts the update fields to update/Parameter but, like getCoolerDetails, records
     * amsServerAddress without a path.
     */
    public HttpModel updateParameter(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress);
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> updateParameterResponse = service.updateParameter(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(updateParameterResponse.code());
            if(updateParameterResponse.body() != null)
                model.setResponse(updateParameterResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * The path is appended with no separating slash, so "srv/" is recorded as
     * "srv/controllers/mobileV2/bd/logout" while "srv" would run the two together.
     */
    public HttpModel logout(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "controllers/mobileV2/bd/logout");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> logoutResponse = service.logout(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(logoutResponse.code());
            if(logoutResponse.body() != null)
                model.setResponse(logoutResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Bound to ApiService.login2. The caller reads the outcome from the model's status code,
     * response and exception; no error is thrown.
     */
    public HttpModel loginV2(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "Controllers/mobilev2/bd/login2");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.login2(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            // Unlike the other calls, login2 and login also require isSuccessful() before reading
            // the body, so a response failing that check keeps only its status code.
            if(loginResponse.isSuccessful() && loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Posts to the LoginController.ashx handler with the same 120000 values and the same body
     * check as loginV2.
     */
    public HttpModel login(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "Controllers/LoginController.ashx");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.login(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.isSuccessful() && loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * The local name loginResponse is reused here and in later methods, but here it holds the
     * association delete response.
     */
    public HttpModel deleteAssociation(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "Controllers/mobilev2/association/delete");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.deleteAssociation(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Posts to visitHistoryTelemetryData and stores the body as raw text, leaving parsing to the
     * caller.
     */
    public HttpModel getVisitHistory(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "Controllers/mobilev2/get/visitHistoryTelemetryData");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.getVisitHistory(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Posts to association/addv4; a 2xx reply with a body stores its text, and other replies keep
     * only the code.
     */
    public HttpModel addAssociation(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "Controllers/mobilev2/association/addv4");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.addAssociation(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Posts to irHandler/versionCheck and records amsServerAddress alone as the URL.
     */
    public HttpModel checkVersion(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress);
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> checkResponse = service.checkVersion(retrofit.timeoutHeaders(200 * 1000, 200 * 1000, 200 * 1000), map).execute();
            model.setStatusCode(checkResponse.code());
            if(checkResponse.body() != null)
                model.setResponse(checkResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * Takes Map<String, Object> to match ApiService.assignDevice. Retrofit sends each field value
     * in its string form, so a number 5 is posted as "5".
     */
    public HttpModel assignDevice(String amsServerAddress, Map<String, Object> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress + "/Controllers/mobileV2/assign/Device");
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> deviceAssign = service.assignDevice(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(deviceAssign.code());
            if(deviceAssign.body() != null)
                model.setResponse(deviceAssign.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }


    /**
     * Posts to unassignedDevice3 and records amsServerAddress as given, with no path.
     */
    public HttpModel getUnassignedDevices(String amsServerAddress, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress);
        try {
            ApiService service = retrofit.createService(ApiService.class);
            Response<ResponseBody> loginResponse = service.getUnassignedDevices(retrofit.timeoutHeaders(120 * 1000, 120 * 1000, 120 * 1000), map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }

    /**
     * urlParams become query parameters on SmartDeviceType.ashx while map goes into the form body.
     * For urlParams {a=1}, the request's query string carries a=1.
     */
    public HttpModel querySmartDevice(String amsServerAddress, Map<String, String> urlParams, Map<String, String> map) {
        HttpModel model = new HttpModel();
        model.setUrl(amsServerAddress);
        try {
            ApiService service = retrofit.createService(ApiService.class);
            // Argument order follows ApiService: the timeoutHeaders(...) result first, urlParams
            // second, map third.
            Response<ResponseBody> loginResponse = service.querySmartDevice(retrofit.timeoutHeaders(200 * 1000, 200 * 1000, 200 * 1000), urlParams, map).execute();
            model.setStatusCode(loginResponse.code());
            if(loginResponse.body() != null)
                model.setResponse(loginResponse.body().string());
        }
        catch (Exception e){
            MyBugfender.Log.e("TApiCallbackImpl", e);
            model.setException(e);
        }
        return model;
    }
}
