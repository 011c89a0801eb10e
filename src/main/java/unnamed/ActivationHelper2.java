/*
 * Shared validation and saving steps for the activation flows that extend this class. Flows check
 * their input with checkPasswordPolicy, checkChallengeLength and checkSerialNotActivated, each of
 * which throws ActivationException with a localized message at the first rule that fails. They
 * finish with saveActivationRecord, which stores the server's record bytes on the item selected in
 * AbstractFlowManager, saves state through StateManager and then signals completion.
 * matchesStoredActivation compares activation data from the server with the locally held seed or
 * product key. isSerialInUse and requiresPassword read the record list that StateManager keeps.
 */
package unnamed;

import java.util.Vector;

public abstract class ActivationHelper2 {

    /**
     * Call this only after the server reply has been accepted, because it commits the bytes and
     * reports completion. A non-empty password is passed on through notifyDoneWith; otherwise
     * notifyDone is called without one.
     */
    protected static void saveActivationRecord(byte[] secretBytes, String rawPassword) throws ActivationException {
        AbstractFlowManager.getInstance().getSelectedItem().setSecretBytes(secretBytes);
        // When the reply carried no record bytes, the item takes the serial number of the current
        // activation data instead, so the saved record still carries a serial.
        if (AbstractFlowManager.getInstance().getSelectedItem().getSecretBytes() == null) {
            AbstractFlowManager.getInstance().getSelectedItem().setSerialNumber(StateManager.getCurrentData().getSerialNumber());
        }
        // State is saved before the callbacks run, so anything reacting to completion already
        // finds the record stored.
        StateManager.getInstance().save();
        if (ActivationHelper.isNullOrEmpty(rawPassword)) {
            ActivationCallbacks.notifyDone();
            return;
        }
        ActivationCallbacks.notifyDoneWith(rawPassword);
    }

    /**
     * Returns true when the leading part of the activation data, read as hex text, equals the
     * identifier's hex outside the 32 check-byte characters. An all-zero identifier matches any
     * data.
     */
    protected static boolean matchesStoredActivation(String activationData) throws ActivationException {
        boolean success;
        byte[] identifier;
        // Without a registration or a secondary counter, the identifier is a copy of the selected
        // item's seed, or null when it has no seed. Otherwise it is the configured product key
        // decoded from hex, so a 40-character key gives a 20-byte identifier.
        if (!ActivationHelper.hasRegistration() && !ActivationHelper.hasSecondaryCounter()) {
            identifier = null;
            if (AbstractFlowManager.getInstance().getSelectedItem().getSeed() != null) {
                identifier = new byte[AbstractFlowManager.getInstance().getSelectedItem().getSeed().length];
                System.arraycopy(AbstractFlowManager.getInstance().getSelectedItem().getSeed(), 0, identifier, 0, identifier.length);
            }
        } else {
            identifier = new byte[AbstractConfigManager.getConfig().getProduct().getProductKey().length() / 2];
            System.arraycopy(ActivationHelper.hexToBytes(AbstractConfigManager.getConfig().getProduct().getProductKey()), 0, identifier, 0, identifier.length);
        }
        // An all-zero identifier skips the comparison and counts as a match.
        if (ActivationHelper.isAllZero(identifier)) {
            success = true;
        } else if (identifier.length << 1 > activationData.length()) {
            success = false;
        } else {
            // Compare both hex strings, skipping the 32 hex characters of the check bytes
            ActivationData decodedActivationData = new ActivationData(identifier);
            String identifierHex = ActivationHelper.toHexString(identifier);
            String providedLeading = activationData.substring(0, identifierHex.length());
            // This is where the check bytes' hex starts inside the identifier hex. That hex must
            // occur there: a -1 would make the substring calls below throw
            // StringIndexOutOfBoundsException.
            int start = identifierHex.indexOf(ActivationHelper.toHexString(decodedActivationData.getCheckBytes()));
            if (identifierHex.substring(0, start).equals(providedLeading.substring(0, start))) {
                // Example: with a 48-character identifier hex and the check bytes found at index
                // 8, characters 0–7 and 40–47 of both strings are compared, and characters 8–39
                // are ignored.
                String identifierTrailing = identifierHex.substring(start + 32);
                String providedTrailing = providedLeading.substring(start + 32);
                if (identifierTrailing.equals(providedTrailing)) {
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * Throws with the localized SerialNumberAlreadyActivated text when another stored record
     * already holds this serial. The localizer only supplies the message text.
     */
    public static void checkSerialNotActivated(String serialNumber, Localizer localizer) throws ActivationException {
        if (isSerialInUse(serialNumber)) {
            throw new ActivationException(localizer.localize("SerialNumberAlreadyActivated").getText());
        }
    }

    /**
     * Stops at the first match. The selected item is skipped, so activating that same record again
     * is not a clash. With no selection the index is -1, and every record is checked.
     */
    public static boolean isSerialInUse(String serialNumber) throws ActivationException {
        boolean exists = false;
        Vector records = StateManager.getInstance().getRecordStore().getRecords();
        ActivationRecord entry = AbstractFlowManager.getInstance().getSelectedItem();
        int index = entry == null ? -1 : records.indexOf(entry);
        for (int i = 0; i < records.size() && !exists; ++i) {
            if (i == index) continue;
            ActivationData data = StateManager.loadActivationData((ActivationRecord) records.elementAt(i));
            // Records whose activation data does not load are skipped. A match needs compareTo to
            // return 0, so the comparison is exact and case-sensitive.
            if (data == null || serialNumber.compareTo(data.getSerialNumber()) != 0) continue;
            exists = true;
        }
        return exists;
    }

    /**
     * Runs only when a password is required and the activation data needs a challenge; otherwise
     * any challenge passes, null included. The checks run in the order empty, too short, too long,
     * and the first failure throws.
     */
    public static void checkChallengeLength(ActivationData activationData, String challenge) throws ActivationException {
        if (ActivationHelper.requiresPassword(activationData) && ActivationHelper.needsChallengeFor(activationData)) {
            ResourceMessages messages = AbstractConfigManager.getConfig().getMessages();
            if (ActivationHelper.isNullOrEmpty(challenge)) {
                throw new ActivationException(messages.localize("ChallengeEmpty").getText());
            }
            PolicyLimits limits = activationData.getField(messages.getChallengeFieldName());
            int minChallengeLength = ActivationHelper.getMinFieldLength(limits, 0);
            if (challenge.length() < minChallengeLength) {
                String errorMessage = messages.localize("ChallengeTooShort").getText();
                // The limit is written into the message: a minimum of 6, for example, replaces
                // "%_MinLength_%" with "6".
                errorMessage = ActivationHelper.replacePlaceholder(errorMessage, "%_MinLength_%", Integer.toString(minChallengeLength));
                throw new ActivationException(errorMessage);
            }
            int maxChallengeLength = ActivationHelper.getMaxFieldLength(limits, 0);
            if (challenge.length() > maxChallengeLength) {
                String errorMessage = messages.localize("ChallengeTooLong").getText();
                errorMessage = ActivationHelper.replacePlaceholder(errorMessage, "%_MaxLength_%", Integer.toString(maxChallengeLength));
                throw new ActivationException(errorMessage);
            }
        }
    }

    /**
     * Applies only when requiresPassword is true. The checks run in this order: password not
     * empty, the alphanumeric rule when requiresLetters is set, then a match with the confirmation
     * when requiresConfirmation is set. The first failure throws.
     */
    public static void checkPasswordPolicy(ActivationData activationData, String password, String confirmPassword, Localizer localizer) throws ActivationException {
        if (ActivationHelper2.requiresPassword(activationData)) {
            if (ActivationHelper.isNullOrEmpty(password)) {
                throw new ActivationException(localizer.localize("PasswordEmpty").getText());
            }
            if (ActivationHelper.requiresLetters() && !ActivationHelper.isAlphanumeric(password)) {
                throw new ActivationException(localizer.localize("PasswordCharactersInvalid").getText());
            }
            if (ActivationHelper.requiresConfirmation() && !password.equals(confirmPassword)) {
                throw new ActivationException(localizer.localize("ConfirmationPasswordIncorrect").getText());
            }
        }
    }

    /**
     * A device-bound activation always needs a password. Otherwise a password is needed only with
     * a device counter, more than one stored record, and a first stored record that loads as valid
     * and synced. With zero or one records the result is false.
     */
    public static boolean requiresPassword(ActivationData activationData) throws ActivationException {
        boolean result = false;
        if (activationData.isDeviceBound()) {
            result = true;
        } else if (ActivationHelper.hasDeviceCounter()) {
            Vector records = StateManager.getInstance().getRecordStore().getRecords();
            if (records.size() > 1) {
                ActivationData otherActdata = StateManager.loadActivationData((ActivationRecord) records.elementAt(0));
                result = otherActdata != null && otherActdata.isValid() && otherActdata.isSynced();
            }
        }
        return result;
    }
}
