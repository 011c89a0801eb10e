/*
 * Keeps the ";postd=" dial settings used by IVR requests. sendIvrSettings checks once whether any
 * visible profile request contains ";postd=" and caches the answer in static fields. When one
 * does, it stores the IVR values from the outgoing data as a single string in the record store.
 * applyPostdToRequest later reads that string, or the flow manager's base URL and client id when
 * none is stored. It then either substitutes those values into a request or cuts the ";postd="
 * part off the request's URL and data.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class PostdSettings {

    /**
     * Set after the first scan. The scan result is then kept in static fields for the life of the
     * class, so later calls never scan the profiles again.
     */
    private static boolean postdChecked = false;
    private static boolean postdEnabled = false;

    public static void sendIvrSettings(Hashtable outgoingData) throws ActivationException {
        if (!postdChecked) {
            Vector requests = new Vector();
            Vector data = AbstractConfigManager.getConfig().getProfileList().getProfiles();
            int i;
            for (i = 0; i < data.size(); ++i) {
                ServerRequest serverRequest;
                Object obj = data.elementAt(i);
                // ProfileHolder entries count when visible and ProfileDescriptor entries when not
                // hidden. Objects of any other type are ignored.
                if (obj instanceof ProfileHolder) {
                    ProfileEntry entry = ((ProfileHolder) obj).getEntry();
                    if (entry.isVisible()) {
                        serverRequest = entry.getRequest();
                        requests.addElement(serverRequest);
                    }
                } else if (obj instanceof ProfileDescriptor) {
                    ProfileDescriptor profile = (ProfileDescriptor) obj;
                    if (!profile.getEntry().isHidden()) {
                        serverRequest = profile.getEntry().getRequest();
                        requests.addElement(serverRequest);
                    }
                }
            }
            // One request holding ";postd=" is enough to enable the settings.
            for (i = 0; i < requests.size(); ++i) {
                boolean containsPostd = ActivationHelper.containsTemplateVar((ServerRequest) requests.elementAt(i), ";postd=");
                if (containsPostd) {
                    postdEnabled = true;
                    break;
                }
            }
            postdChecked = true;
        }
        if (postdEnabled) {
            String postd = (String) outgoingData.get("IVRPOSTD");
            String postdPause = (String) outgoingData.get("IVRPAUSE");
            String ivrEnabled = (String) outgoingData.get("IVRENABLED");
            // Skips saving only when the enabled flag is empty and postd or pause is also empty;
            // with a non-empty flag, a missing part is stored empty.
            if (ActivationHelper.isNullOrEmpty(ivrEnabled) && (ActivationHelper.isNullOrEmpty(postd) || ActivationHelper.isNullOrEmpty(postdPause))) {
                return;
            }
            // Stored as postd, pause and enabled flag, separated by "0"
            String postdSettings = (postd == null ? "" : postd) + "0" + (postdPause == null ? "" : postdPause) + "0" + ivrEnabled;
            StateManager.getInstance().getRecordStore().setPostdSettings(postdSettings);
            StateManager.getInstance().save();
        }
    }

    public static void applyPostdToRequest(ServerRequest serverRequest) {
        String postd = ";postd=";

        // Requests without ";postd=" are returned untouched.
        boolean containsVariable = ActivationHelper.containsTemplateVar(serverRequest, postd);
        if (!containsVariable) {
            return;
        }
        // Stays true when nothing is stored, so the fallback values are always substituted.
        boolean isIVROnly = true;
        String postdSettings = StateManager.getInstance().getRecordStore().getPostdSettings();
        String baseUrl = null;
        String clientId = null;
        // The stored string is split at its last two "0" characters, as the postd dial value may
        // hold zeros, e.g. "1020p0true" gives base "10", client "p" and flag "true".
        if (!ActivationHelper.isNullOrEmpty(postdSettings) && postdSettings.indexOf("0") != -1) {
            int nIndex = postdSettings.lastIndexOf("0");
            int stIndex = postdSettings.lastIndexOf("0", nIndex - 1);
            baseUrl = postdSettings.substring(0, stIndex);
            clientId = postdSettings.substring(stIndex + 1, nIndex);
            String pauseString = postdSettings.substring(nIndex + 1);
            isIVROnly = "true".equals(pauseString);
        } else {
            baseUrl = AbstractFlowManager.getInstance().getBaseUrl();
            clientId = AbstractFlowManager.getInstance().getClientId();
        }
        // Substitution replaces ";postd=" with the base value and "p" with the client value. Each
        // replacement is skipped when the value equals the text it would replace.
        if (isIVROnly) {
            if (!postd.equals(baseUrl)) {
                ActivationHelper.replaceTemplateVar(serverRequest, postd, baseUrl);
            }
            if (!"p".equals(clientId)) {
                ActivationHelper.replaceTemplateVar(serverRequest, "p", clientId);
            }
        } else {
            // URL and data are each cut just before their first ";postd=", when they hold it,
            // dropping the variable and everything after it.
            String url = serverRequest.getUrl();
            String newUrl = url.indexOf(postd) == -1 ? url : url.substring(0, url.indexOf(postd));
            serverRequest.setUrl(newUrl);
            String data = serverRequest.getData();
            String newData = data.indexOf(postd) == -1 ? data : data.substring(0, data.indexOf(postd));
            serverRequest.setData(newData);
        }
    }
}
