package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * Client HTTP du serveur d'activation : envoie les données de la requête en POST et lit la
 * réponse, une ligne NOM=VALEUR par valeur ; STATUS, s'il n'est pas 0, est une erreur.
 */
public final class ServerClient {

	private static ServerClient instance;

	public static ServerClient getInstance() {
		if (instance == null) {
			instance = new ServerClient();
		}
		return instance;
	}

	/**
	 * Envoie la requête ; sans réponse du serveur, le flux passe hors ligne et le résultat est
	 * vide.
	 *
	 * @throws ActivationException Avec le message <code>ServerError_STATUS</code> du serveur.
	 */
	public final Hashtable sendRequest(ServerRequest request, Localizer policy) throws ActivationException {
		PostdSettings.applyPostdToRequest(request);
		Hashtable reply = new Hashtable();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(request.getData().getBytes("UTF-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				int at = line.indexOf('=');
				if (at > 0) {
					reply.put(line.substring(0, at), line.substring(at + 1));
				}
			}
			in.close();
			AbstractFlowManager.getInstance().setOffline(false);
		} catch (IOException e) {
			AbstractFlowManager.getInstance().setOffline(true);
			return reply;
		}
		String status = (String) reply.get("STATUS");
		if (status != null && !status.equals("0")) {
			throw new ActivationException(policy.localize("ServerError_" + status).getText());
		}
		PostdSettings.sendIvrSettings(reply);
		return reply;
	}
}
