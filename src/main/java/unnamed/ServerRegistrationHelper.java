/*
 * Runs the encrypted form of registration and activation. registerDevice creates client keys,
 * sends a registration request carrying the public key and initial vector, and decrypts the
 * server's reply into activation data and a registration code. For a partial registration it uses
 * a built-in XML body and overwrites tagged bytes in the returned record; otherwise it runs the
 * same consistency and serial checks as ActivationService. activateDevice sends the activation
 * payload and returns an ActivationResult that carries the nonce and initial vector from
 * registration. fillActivationRequest writes those values into the follow-up request that
 * ActivationService.buildRequest builds.
 */
package unnamed;

import java.util.Hashtable;

public final class ServerRegistrationHelper extends ActivationHelper2 {

    /**
     * Built-in registration body sent for a partial registration. registerDevice fills its public
     * key and initial vector and sets its authorization code to "".
     */
    private static String registrationTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><registration><protocol_version>2</protocol_version><client_version>%_Version_%</client_version><platformname>%_PlatformName_%</platformname><public_key>%_PublicKey_%</public_key><initial_vector>%_InitialVector_%</initial_vector><authenticator_serial></authenticator_serial><pcp_key_hash></pcp_key_hash><alea></alea><authorization_code>%_AuthorizationCode_%</authorization_code></registration>";
    /**
     * Built-in activation body used by fillActivationRequest for a partial request. Its challenge
     * placeholder is filled afterwards by ActivationService.buildRequest.
     */
    private static String activationTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><activation><derivation_code>%_DerivationCode_%</derivation_code><authenticator_serial>%_SerialNumber_%</authenticator_serial><nonce>%_Nonce_%</nonce><initial_vector>%_InitialVector_%</initial_vector><password>%_OTP_%</password><challenge>%_Challenge_%</challenge></activation>";

    public static RegistrationResult registerDevice(String requestData, String authCode, String registrationIdentifier, boolean isPartial) throws ActivationException {
        ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
        ClientKeys encKeys;
        try {
            boolean useFrameContentKeys = AbstractConfigManager.getConfig().getAuthSettings().usesSecureChannel();
            boolean recordUsesSecureChannel = AbstractFlowManager.getInstance().getSelectedItem().isSecureChannel();
            // The configured secure channel or the record's own flag selects
            // encryptPayloadUnchecked; otherwise encryptPayload is used. A CryptoException becomes
            // an ActivationException built from its code.
            if (useFrameContentKeys || recordUsesSecureChannel) {
                encKeys = ActivationHelper.encryptPayloadUnchecked(requestData);
            } else {
                encKeys = ActivationHelper.encryptPayload(requestData);
            }
        } catch (CryptoException error) {
            throw new ActivationException(ActivationHelper.errorFor(error.getCode()));
        }
        ServerRequest request = policy.getRequestTemplate().getRequest();
        // A partial registration replaces the body with registrationTemplate and sends an empty
        // authorization code. The registration identifier is substituted only for a full
        // registration.
        if (isPartial) {
            request.setData(registrationTemplate);
            request.setTemplateEnabled(true);
            ActivationHelper.replaceTemplateVar(request, "%_AuthorizationCode_%", "");
        } else {
            ActivationHelper.replaceTemplateVar(request, "%_RegistrationIdentifier_%", registrationIdentifier);
            ActivationHelper.replaceTemplateVar(request, "%_AuthorizationCode_%", authCode);
        }
        ActivationHelper.replaceTemplateVar(request, "%_PublicKey_%", encKeys.getPublicKey());
        ActivationHelper.replaceTemplateVar(request, "%_InitialVector_%", encKeys.getInitialVector());
        Hashtable response = ServerClient.getInstance().sendRequest(request, policy);
        // Returns null when offline after sending, before the response is read.
        if (AbstractFlowManager.getInstance().isOffline()) {
            return null;
        }
        String serverKey = (String) response.get("SERVER_PUBLIC_KEY");
        String initialVector = (String) response.get("INITIAL_VECTOR");
        String encryptedActivationData = (String) response.get("XFAD");
        String encryptedServerData = (String) response.get("XERC");
        String serverNonce = (String) response.get("NONCE");
        String userId = (String) response.get("USERID");
        String challenge = (String) response.get("CHALLENGE");
        ServerHandshakeResult result = null;
        try {
            // Decryption uses the client's private and secret keys, the client nonce and the
            // server's key, nonce and initial vector. Failure becomes retry text built with -1 as
            // its last argument.
            result = ActivationHelper.verifyAndDecryptResponse(encKeys.getPrivateKey(), encKeys.getSecretKey(), serverKey, serverNonce, encryptedActivationData, encryptedServerData, encKeys.getClientNonce(), initialVector);
        } catch (CryptoException error) {
            throw new ActivationException(ActivationHelper.errorWithRetry(AbstractConfigManager.getConfig().getProduct().getActivationPolicy(), new ErrorCode(error.getCode()), -1));
        }
        String activationPassword = result.getRegistrationCode();
        String activationRecord64 = result.getActivationData();
        ActivationData activationData = null;
        try {
            activationData = new ActivationData(activationRecord64);
            if (isPartial) {
                // Overwrite selected field values of the record for a partial registration
                byte[] recordBytes = ActivationData.decodeRecordBytes(activationRecord64);
                // Each call overwrites the first value byte of the entry with the given tag,
                // searching from record offset 4. Byte lengths stay the same, so offsets taken
                // from recordBytes still fit the rewritten string.
                String firstPart = replaceSegment(activationRecord64, recordBytes, (byte) 11, (byte) 2);
                firstPart = replaceSegment(firstPart, recordBytes, (byte) 3, (byte) 0);
                firstPart = replaceSegment(firstPart, recordBytes, (byte) 4, (byte) 4);
                firstPart = replaceSegment(firstPart, recordBytes, (byte) 8, (byte) 5);
                // The search for tag 24 begins two bytes past the start of the tag 17 value. The
                // first value byte of that entry is then set to 0.
                int start = findMarkerIndex(recordBytes, (byte) 24, findMarkerIndex(recordBytes, (byte) 17, 4) + 2);
                byte[] firstDataPart = new byte[]{0};
                activationRecord64 = new StringBuffer(firstPart.substring(0, start << 1)).append(ActivationHelper.toHexString(firstDataPart)).append(firstPart.substring(start + 1 << 1)).toString();
            } else {
                // A full registration must match the stored seed or product key and must not reuse
                // a serial held by another record.
                if (!ActivationHelper2.matchesStoredActivation(activationRecord64)) {
                    throw new ActivationException(policy.localize("ActivationDataInconsistent").getText());
                }
                String oldSN = activationData.getSerialNumber().substring(0, 3);
                String fourthPart = ActivationData.extractRecordTail(activationRecord64);
                String serialNumber = new StringBuffer().append(oldSN).append(fourthPart).toString();
                ActivationHelper2.checkSerialNotActivated(serialNumber, policy);
            }
        } catch (DataFormatException dfe) {
            // Any parse failure is reported as ActivationDataInconsistent, whichever path raised
            // it.
            throw new ActivationException(policy.localize("ActivationDataInconsistent").getText(), dfe);
        }
        RegistrationResult registration = new RegistrationResult();
        // The server nonce and server signature are stored as the nonce and initial vector.
        // activateDevice copies both into the ActivationResult that fillActivationRequest reads.
        registration.setNonce(result.getServerNonce());
        registration.setInitialVector(result.getServerSignature());
        registration.setActivationData(activationRecord64);
        if (ServerRegistrationHelper.isNonEmpty(activationPassword)) {
            registration.setRegistrationCode(activationPassword);
        }
        if (ServerRegistrationHelper.isNonEmpty(userId)) {
            registration.setUserId(userId);
        }
        // The challenge is checked and kept only for a full registration.
        if (!isPartial) {
            ActivationHelper2.checkChallengeLength(activationData, challenge);
            if (ServerRegistrationHelper.isNonEmpty(challenge)) {
                registration.setChallenge(challenge);
            }
        }
        AbstractFlowManager.getInstance().getSelectedItem().setRegistrationIdentifier(registrationIdentifier);
        StateManager.getInstance().save();
        return registration;
    }

    /**
     * The user id is checked before the activation data is parsed. The payload is sent without an
     * activation password or nonce, and the record is saved before the ActivationResult is
     * returned.
     */
    public static ActivationResult activateDevice(String rawPassword, String confirmPassword, String userId, RegistrationResult registrationResult) throws ActivationException {
        ActivationRecord record = AbstractFlowManager.getInstance().getSelectedItem();
        ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
        if (policy.isUserIdRequired() && !ServerRegistrationHelper.isNonEmpty(userId)) {
            throw new ActivationException(policy.localize("UserIdentifierEmpty").getText());
        }
        ActivationData activationData = null;
        try {
            activationData = new ActivationData(registrationResult.getActivationData());
        } catch (DataFormatException e) {
            String errorMsg = ActivationHelper.errorWithRetry(policy, new ErrorCode(e.code), 0);
            throw new ActivationException(errorMsg, e);
        }
        ActivationHelper2.checkPasswordPolicy(activationData, rawPassword, confirmPassword, policy);
        ServerReply reply = ActivationHelper.sendActivationPayload(registrationResult.getActivationData(), registrationResult.getRegistrationCode(), null, null, rawPassword, Environment.getInstance().getDeviceId(), record.getDeviceKey());
        ActivationHelper.handleResultWithText(policy, reply, true, null, 0, (byte) 0);
        if (ServerRegistrationHelper.isNonEmpty(userId)) {
            record.setUserId(userId);
        }
        ActivationHelper2.saveActivationRecord(reply.getRecordBytes(), rawPassword);
        ActivationResult result = new ActivationResult();
        result.setNonce(registrationResult.getNonce());
        result.setInitialVector(registrationResult.getInitialVector());
        return result;
    }

    /**
     * Exactly one of the derivation code and the OTP receives otpResponse, and the other is set to
     * "". The result must be non-null, since its initial vector and nonce are read.
     */
    public static void fillActivationRequest(ServerRequest request, String otpResponse, ActivationResult result, boolean isPartial) throws ActivationException {
        ActivationRecord record = AbstractFlowManager.getInstance().getSelectedItem();
        ActivationData activationData = StateManager.getCurrentData();
        boolean isDerivation = AbstractConfigManager.getConfig().getMessages().usesDerivationCode();
        if (isPartial) {
            request.setData(activationTemplate);
            request.setTemplateEnabled(true);
        }
        if (isDerivation) {
            ActivationHelper.replaceTemplateVar(request, "%_DerivationCode_%", otpResponse);
            ActivationHelper.replaceTemplateVar(request, "%_OTP_%", "");
        } else {
            ActivationHelper.replaceTemplateVar(request, "%_DerivationCode_%", "");
            ActivationHelper.replaceTemplateVar(request, "%_OTP_%", otpResponse);
        }
        ActivationHelper.replaceTemplateVar(request, "%_InitialVector_%", result.getInitialVector());
        ActivationHelper.replaceTemplateVar(request, "%_Nonce_%", result.getNonce());
        ActivationHelper.replaceTemplateVar(request, "%_SerialNumber_%", activationData.getSerialNumber());
        ActivationHelper.replaceTemplateVar(request, "%_RegistrationIdentifier_%", record.getRegistrationIdentifier());
        ActivationHelper.replaceTemplateVar(request, "%_UserIdentifier_%", record.getUserId());
    }

    private static boolean isNonEmpty(String value) {
        boolean isEmpty = ActivationHelper.isNullOrEmpty(value);
        return !isEmpty;
    }

    private static String replaceSegment(String firstPart, byte[] newRecordBytes, byte tag, byte v2) {
        // The offset counts bytes, so it is doubled to index the hex string. With an offset of 6,
        // characters 12–13 are replaced by the two hex digits of v2.
        int offset = findMarkerIndex(newRecordBytes, tag, 4);
        byte[] v2Data = new byte[]{v2};
        return new StringBuffer(firstPart.substring(0, offset << 1)).append(ActivationHelper.toHexString(v2Data)).append(firstPart.substring(offset + 1 << 1)).toString();
    }

    // Walks tag/length/value entries and returns the value offset of the first entry with the given tag
    private static int findMarkerIndex(byte[] recordBytes, byte tag, int startingOffset) {
        byte length = 0;
        byte marker = 0;
        // Example from offset 4 with tag 3, length 2 and two value bytes: the first pass reads the
        // tag at 4 and moves to 6. The next tag is read at 8 and its length at 9, and 10 is
        // returned if 8 holds the wanted tag. A wanted tag of 0 returns the starting offset
        // unread. An absent tag runs past the end and throws ArrayIndexOutOfBoundsException.
        while (marker != tag) {
            int markerOffset = length + startingOffset;
            int lengthOffset = markerOffset + 1;
            marker = recordBytes[markerOffset];
            startingOffset = lengthOffset + 1;
            length = recordBytes[lengthOffset];
        }
        return startingOffset;
    }
}
