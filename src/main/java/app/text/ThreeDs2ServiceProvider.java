/*
 * Redeclares the five ThreeDS2Service methods with this app's types, including ChallengeHandler as
 * the transaction returned by createTransaction. The provider constant, which is implicitly static
 * and final as an interface field, exposes IpWorksSdk.instance as the shared implementation.
 */
package app.text;

import android.content.Context;

import auth2.ChallengeHandler;
import auth2.DialogDefaults;
import auth2.ParameterTable;
import auth2.ProgressCallback;

import com.nsoftware.ipworks3ds.sdk.ThreeDS2Service;

import java.util.List;

import ui.TextViewUtils;

public interface ThreeDs2ServiceProvider extends ThreeDS2Service {
    ThreeDs2ServiceProvider provider = IpWorksSdk.instance;
    @Override
    ChallengeHandler createTransaction(String directoryServerId, String messageVersion);
    @Override
    void cleanup(Context applicationContext);
    @Override
    List getWarnings();
    @Override
    void initialize(Context applicationContext, ParameterTable parameters, String keySize, TextViewUtils imageLoader, DialogDefaults dialogUiDefaults, ProgressCallback progressCallback);
    @Override
    String getSDKVersion();
}
