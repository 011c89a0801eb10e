/*
 * Static entry points for each activation route: activation and reactivation by token, serial or
 * manual-code activation, and a registration that runs in steps. Each route reads its policy from
 * the configured product, validates its input with the inherited checks and sends a payload to the
 * server. It then passes the reply to ActivationHelper.handleResult or handleResultWithText and
 * ends in saveActivationRecord, which stores the record and signals completion. The registration
 * route needs its calls in order: validateRegistrationInput, then requestRegistration, whose
 * RegistrationResult feeds completeRegistration. Every route uses the item selected in
 * AbstractFlowManager and saves through StateManager.
 */
package unnamed;

import java.util.Hashtable;

public class ActivationService extends ActivationHelper2 {

    public static String activateWithToken(TokenSource source) throws ActivationException {
        ExtendedPolicy policy = AbstractConfigManager.getConfig().getProduct().getExtendedPolicy();
        byte state = AbstractFlowManager.getInstance().getState();
        // The request carries the product key, the device id, the current flow state and the
        // stored activation key.
        ActivationRequest request = ServerRequestBuilder.buildActivationRequest(source, AbstractConfigManager.getConfig().getProduct().getProductKey(), Environment.getInstance().getDeviceId(), state, StateManager.getInstance().getRecordStore().getActivationKey(false));
        ActivationHelper.handleResult(policy, request, true, 0, (byte) 0);
        // This runs only if handleResult returned without throwing. No password is passed, so
        // completion is signalled through notifyDone, and the token from the request is returned.
        ActivationService.saveActivationRecord(request.getRecordBytes(), null);
        return request.getToken();
    }

    public static void activateWithSerial(String serialNumber, String password, String userId, String activationCode, String registrationCode) throws ActivationException {
        CodeActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getCodeActivationPolicy();
        String productKey = AbstractConfigManager.getConfig().getProduct().getProductKey();
        // With a mask configured, the product key is decoded from hex, masked and encoded as hex
        // again before sending; without one, the raw key is sent.
        if (AbstractConfigManager.getConfig().getAuthSettings().hasProductKeyMask()) {
            String mask = AbstractConfigManager.getConfig().getAuthSettings().getProductKeyMask();
            productKey = ActivationHelper.toHexString(ActivationHelper.maskBytes(ActivationHelper.hexToBytes(productKey), mask));
        }
        ServerReply reply = ActivationHelper.sendCodeActivationPayload(productKey, serialNumber, activationCode, registrationCode, null, password, Environment.getInstance().getDeviceId(), AbstractFlowManager.getInstance().getSelectedItem().getDeviceKey());
        ActivationHelper.handleResult(policy, reply, false, 0, (byte) 0);
        // The user id is stored only when non-empty, and before saveActivationRecord, so the state
        // save inside that call includes it.
        if (!ActivationHelper.isNullOrEmpty(userId)) {
            AbstractFlowManager.getInstance().getSelectedItem().setUserId(userId);
        }
        ActivationService.saveActivationRecord(reply.getRecordBytes(), password);
    }

    /**
     * Input stays disabled for the whole exchange. A validation failure turns it back on and
     * rethrows. The extra password rules run only when they are configured.
     */
    public static void reactivateWithToken(TokenSource source, String password, String confirmPassword) throws ActivationException {
        ExtendedPolicy policy = AbstractConfigManager.getConfig().getProduct().getExtendedPolicy();
        ActivationData activationData = StateManager.getCurrentData();
        ActivationScreen screen = (ActivationScreen) AbstractFlowManager.getInstance().getCurrentScreen();
        screen.setInputEnabled(false);
        try {
            checkPasswordPolicy(activationData, password, confirmPassword, policy);
            if (ActivationHelper.hasPasswordRules()) {
                ActivationHelper.checkPasswordRules(password, policy, false);
            }
        } catch (ActivationException e) {
            screen.setInputEnabled(true);
            throw e;
        }
        // The request carries the selected item's seed and device key, the token source, the
        // password and the device id.
        ServerReply reply = ServerRequestBuilder.buildReactivationRequest(AbstractFlowManager.getInstance().getSelectedItem().getSeed(), AbstractFlowManager.getInstance().getSelectedItem().getDeviceKey(), source, password, null, false, Environment.getInstance().getDeviceId());
        // For these four status codes, input is turned back on before handleResult runs. For any
        // other reply the screen is left disabled.
        if (reply.getStatusCode() == -4027 || reply.getStatusCode() == -4026 || reply.getStatusCode() == -4025 || reply.getStatusCode() == -4028) {
            screen.setInputEnabled(true);
        }
        ActivationHelper.handleResult(policy, reply, true, 0, (byte) 1);
        saveActivationRecord(reply.getRecordBytes(), password);
    }

    /**
     * Inputs come from codes under the keys "SN", "AC", "ERC", "USERID" and "CHALLENGE". The
     * checks run in a fixed order and the first failure throws: password policy, suffix present,
     * serial not in use, activation code present, activation password, user id, challenge length.
     * Nothing is sent until all of them pass.
     */
    public static void activateWithCodes(Hashtable codes, String password, String confirmPassword, String userId, String activationPassword) throws ActivationException {
        ManualActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getManualActivationPolicy();
        ActivationData activationData = StateManager.getCurrentData();
        // A missing "SN" becomes "", so the length and substring steps below always get a string.
        String serialSuffix = codes.get("SN") == null ? "" : (String) codes.get("SN");
        String activationCode = (String) codes.get("AC");
        String registrationCode = (String) codes.get("ERC");
        checkPasswordPolicy(activationData, password, confirmPassword, policy);
        if (activationData.isSuffixRequired() && ActivationHelper.isNullOrEmpty(serialSuffix)) {
            throw new ActivationException(policy.localize("SerialNumberSuffixEmpty").getText());
        }
        // A 10-character suffix is treated as a full serial and loses its first three characters:
        // "ABC1234567" becomes "1234567".
        if (serialSuffix.length() == 10) {
            serialSuffix = serialSuffix.substring(3);
        }
        // The serial checked is the first three characters of the current serial plus the suffix.
        // A current serial "ABC0000001" with suffix "1234567" checks "ABC1234567".
        checkSerialNotActivated(new StringBuffer().append(activationData.getSerialNumber().substring(0, 3)).append(serialSuffix).toString(), policy);
        if (ActivationHelper.isNullOrEmpty(activationCode)) {
            throw new ActivationException(policy.localize("ActivationCodeEmpty").getText());
        }
        if (policy.isActivationPasswordNeeded()) {
            if (ActivationHelper.isNullOrEmpty(activationPassword)) {
                throw new ActivationException(policy.localize("ActivationPasswordEmpty").getText());
            }
            if (policy.checksActivationPassword() && !isValidCode(activationPassword)) {
                throw new ActivationException(policy.localize("ActivationPasswordInvalid").getText());
            }
        }
        // Only a null userId falls back to the "USERID" code. An empty string is kept and then
        // fails the required check when a user id is needed.
        if (userId == null) {
            userId = (String) codes.get("USERID");
        }
        if (policy.isUserIdNeeded() && ActivationHelper.isNullOrEmpty(userId)) {
            throw new ActivationException(policy.localize("UserIdentifierEmpty").getText());
        }
        checkChallengeLength(activationData, (String) codes.get("CHALLENGE"));
        // Only the suffix goes to the server, not the combined serial built for the check above.
        ServerReply reply = ActivationHelper.sendCodeActivationPayload(AbstractConfigManager.getConfig().getProduct().getProductKey(), serialSuffix, activationCode, registrationCode, activationPassword, password, Environment.getInstance().getDeviceId(), AbstractFlowManager.getInstance().getSelectedItem().getDeviceKey());
        ActivationHelper.handleResult(policy, reply, policy.isActivationPasswordNeeded(), 0, (byte) 0);
        if (!ActivationHelper.isNullOrEmpty(userId) && policy.isUserIdNeeded()) {
            AbstractFlowManager.getInstance().getSelectedItem().setUserId(userId);
        }
        saveActivationRecord(reply.getRecordBytes(), password);
    }

    /**
     * Validates the first registration step without contacting the server. Each rule applies only
     * when its policy flag is set, and the first failure throws.
     */
    public static void validateRegistrationInput(String identifier, String authorizationCode, String activationPassword) throws ActivationException {
        ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
        if (policy.requiresIdentifier() && ActivationHelper.isNullOrEmpty(identifier)) {
            throw new ActivationException(policy.localize("IdentifierEmpty").getText());
        }
        if (policy.requiresAuthorizationCode()) {
            if (ActivationHelper.isNullOrEmpty(authorizationCode)) {
                throw new ActivationException(policy.localize("AuthorizationCodeEmpty").getText());
            }
            // Only printable ASCII characters are accepted
            boolean printable = true;
            for (int i = 0; i < authorizationCode.length(); i++) {
                char charAt = authorizationCode.charAt(i);
                if (charAt < ' ' || charAt > '~') {
                    printable = false;
                    break;
                }
            }
            if (!printable) {
                throw new ActivationException(policy.localize("AuthorizationCodeInvalid").getText());
            }
            // Printable codes are then checked by isValidCode when the policy validates them. Both
            // kinds of failure use the same AuthorizationCodeInvalid message.
            if (policy.validatesAuthorizationCode() && !isValidCode(authorizationCode)) {
                throw new ActivationException(policy.localize("AuthorizationCodeInvalid").getText());
            }
        }
        if (policy.requiresActivationPassword()) {
            if (ActivationHelper.isNullOrEmpty(activationPassword)) {
                throw new ActivationException(policy.localize("ActivationPasswordEmpty").getText());
            }
            if (policy.validatesActivationPassword() && !isValidCode(activationPassword)) {
                throw new ActivationException(policy.localize("ActivationPasswordInvalid").getText());
            }
        }
    }

    /**
     * Fills the policy's request template and sends it. Returns null when the flow manager reports
     * offline after sending; otherwise returns a RegistrationResult for completeRegistration.
     */
    public static RegistrationResult requestRegistration(String registrationIdentifier, String authorizationCode, String activationPassword) throws ActivationException {
        RegistrationResult registration = null;
        ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
        ServerRequest request = policy.getRequestTemplate().getRequest();
        ActivationHelper.replaceTemplateVar(request, "%_RegistrationIdentifier_%", registrationIdentifier);
        String nonce;
        // A nonce of 32 random bytes, 64 hex characters, is made only when the template asks for
        // one. It is kept so completeRegistration can send it back.
        if (ActivationHelper.containsTemplateVar(request, "%_Nonce_%")) {
            nonce = ActivationHelper.toHexString(RandomGenerator.nextBytes(32));
            ActivationHelper.replaceTemplateVar(request, "%_Nonce_%", nonce);
        } else {
            nonce = null;
        }
        if (policy.requiresAuthorizationCode()) {
            ActivationHelper.replaceTemplateVar(request, "%_AuthorizationCode_%", authorizationCode);
        }
        Hashtable response = ServerClient.getInstance().sendRequest(request, policy);
        if (!AbstractFlowManager.getInstance().isOffline()) {
            String activationRecord = (String) response.get("XFAD");
            if (ActivationHelper.isNullOrEmpty(activationRecord)) {
                throw new ActivationException(policy.localize("ActivationDataMissing").getText());
            }
            // The activation data under "XFAD" must be present and must match the stored seed or
            // product key before it is parsed.
            if (!matchesStoredActivation(activationRecord)) {
                throw new ActivationException(policy.localize("ActivationDataInconsistent").getText());
            }
            ActivationData activationData;
            try {
                activationData = new ActivationData(activationRecord);
                // The serial checked joins the first three characters of the parsed serial with
                // the record tail. A serial already held by another record stops the registration
                // here.
                checkSerialNotActivated(new StringBuffer().append(activationData.getSerialNumber().substring(0, 3)).append(ActivationData.extractRecordTail(activationRecord)).toString(), policy);
            } catch (DataFormatException e) {
                throw new ActivationException(ActivationHelper.errorWithRetry(policy, new ErrorCode(e.code), 0), e);
            }
            checkChallengeLength(activationData, (String) response.get("CHALLENGE"));
            // The registration identifier is stored and saved before the result is built, so it
            // stays on the item whatever happens in the later step.
            AbstractFlowManager.getInstance().getSelectedItem().setRegistrationIdentifier(registrationIdentifier);
            StateManager.getInstance().save();
            registration = new RegistrationResult();
            registration.setActivationData(activationRecord);
            // Each optional field is copied only when it is non-empty and is left unset otherwise.
            String registrationCode = (String) response.get("XERC");
            if (!ActivationHelper.isNullOrEmpty(registrationCode)) {
                registration.setRegistrationCode(registrationCode);
            }
            String userId = (String) response.get("USERID");
            if (!ActivationHelper.isNullOrEmpty(userId)) {
                registration.setUserId(userId);
            }
            String challenge = (String) response.get("CHALLENGE");
            if (!ActivationHelper.isNullOrEmpty(challenge)) {
                registration.setChallenge(challenge);
            }
            if (!ActivationHelper.isNullOrEmpty(activationPassword)) {
                registration.setActivationPassword(activationPassword);
            }
            if (nonce != null) {
                registration.setRequestNonce(nonce);
            }
        }
        return registration;
    }

    /**
     * The messages template is filled in one of three ways. A partial request gets the built-in
     * activation body through fillActivationRequest. Encrypted activation with an ActivationResult
     * fills the configured template the same way. Any other case substitutes the registration
     * identifier, serial, user id, derivation code and OTP directly.
     */
    public static ServerRequest buildRequest(String otpResponse, String challenge, ActivationResult result, boolean isPartial) throws ActivationException {
        ServerRequest request = AbstractConfigManager.getConfig().getMessages().getRequestTemplate().getRequest();
        if (isPartial) {
            ServerRegistrationHelper.fillActivationRequest(request, otpResponse, result, true);
        } else if (ActivationHelper.usesEncryptedActivation() && result != null) {
            ServerRegistrationHelper.fillActivationRequest(request, otpResponse, result, false);
        } else {
            ResourceMessages messages = AbstractConfigManager.getConfig().getMessages();
            ActivationHelper.replaceTemplateVar(request, "%_RegistrationIdentifier_%", AbstractFlowManager.getInstance().getSelectedItem().getRegistrationIdentifier());
            ActivationHelper.replaceTemplateVar(request, "%_SerialNumber_%", StateManager.getCurrentData().getSerialNumber());
            String userId = AbstractFlowManager.getInstance().getSelectedItem().getUserId();
            // With an empty user id, the placeholder is left in the request.
            if (!ActivationHelper.isNullOrEmpty(userId)) {
                ActivationHelper.replaceTemplateVar(request, "%_UserIdentifier_%", userId);
            }
            // The derivation code is filled only when the messages both have the field and use it.
            // The OTP is filled only when the template holds its placeholder.
            if (messages.hasDerivationCodeField() && messages.usesDerivationCode()) {
                ActivationHelper.replaceTemplateVar(request, "%_DerivationCode_%", otpResponse);
            }
            if (ActivationHelper.containsTemplateVar(request, "%_OTP_%")) {
                ActivationHelper.replaceTemplateVar(request, "%_OTP_%", otpResponse);
            }
        }
        // The challenge placeholder is always replaced, with "" when no challenge is given, on
        // every path.
        if (ActivationHelper.isNullOrEmpty(challenge)) {
            ActivationHelper.replaceTemplateVar(request, "%_Challenge_%", "");
        } else {
            ActivationHelper.replaceTemplateVar(request, "%_Challenge_%", challenge);
        }
        return request;
    }

    /**
     * Second registration step. It parses the activation data held in the RegistrationResult, and
     * a parse failure becomes an ActivationException with retry text. It then validates the
     * password and user id and sends the data with the registration code, activation password and
     * request nonce kept by requestRegistration.
     */
    public static void completeRegistration(String password, String confirmPassword, String userId, RegistrationResult registrationResult) throws ActivationException {
        ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
        ActivationData activationData;
        try {
            activationData = new ActivationData(registrationResult.getActivationData());
        } catch (DataFormatException e) {
            throw new ActivationException(ActivationHelper.errorWithRetry(policy, new ErrorCode(e.code), 0), e);
        }
        checkPasswordPolicy(activationData, password, confirmPassword, policy);
        if (policy.isUserIdRequired() && ActivationHelper.isNullOrEmpty(userId)) {
            throw new ActivationException(policy.localize("UserIdentifierEmpty").getText());
        }
        ServerReply reply = ActivationHelper.sendActivationPayload(registrationResult.getActivationData(), registrationResult.getRegistrationCode(), registrationResult.getActivationPassword(), registrationResult.getRequestNonce(), password, Environment.getInstance().getDeviceId(), AbstractFlowManager.getInstance().getSelectedItem().getDeviceKey());
        // The activation data is passed along with the reply to the result handling.
        ActivationHelper.handleResultWithText(policy, reply, true, registrationResult.getActivationData(), 0, (byte) 0);
        if (!ActivationHelper.isNullOrEmpty(userId)) {
            AbstractFlowManager.getInstance().getSelectedItem().setUserId(userId);
        }
        saveActivationRecord(reply.getRecordBytes(), password);
    }

    /**
     * Returns false only when the check throws CryptoException. The extended check runs when the
     * auth settings use extended codes; otherwise the plain check runs.
     */
    private static boolean isValidCode(String code) {
        boolean valid = false;
        try {
            if (AbstractConfigManager.getConfig().getAuthSettings().usesExtendedCodes()) {
                ActivationHelper.checkExtendedCode(code);
            } else {
                ActivationHelper.checkCode(code);
            }
            valid = true;
        } catch (CryptoException e) {
        }
        return valid;
    }
}
