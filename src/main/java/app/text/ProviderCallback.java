/*
 * Callback contract through which a provider reports status details and delivers result payloads,
 * each tagged with a provider name and a callback ID.
 */
package app.text;

public interface ProviderCallback {

    void onStatus(String providerName, String providerType, String callbackID,
                  int[] statusInfo, String[] statusType, String[] labels, String[] permissions);

    void onResult(String providerName, byte[] payload, String callbackID, String resultType, String status, boolean[] permissions);

}
