/*
 * Runs an activation wizard. startScreen picks the first screen, handleAction dispatches on the id
 * of the screen now shown and on the button pressed, and checkPendingState reacts to input on
 * screens that wait for it. Values gathered on one screen are parked in the handler's cache under
 * string keys such as OFFLINE_PARAMS_KEY, ONLINE_PARAMS_KEY, QRCODE_PARAMS_KEY and
 * REGISTRATION_RESULT_KEY, and later screens read them back, so any step that reads a key relies
 * on an earlier step having stored it. Submissions go through ActivationService or
 * ServerRegistrationHelper and then startOnlineActivation, and an ActivationException at any step
 * becomes an error screen.
 */
package unnamed;

import java.util.Hashtable;

public final class ActivationState extends ActivationStepHandler {

   /**
    * Set on screen 15 from whether the parsed QR code holds a USERID entry; screen 34 reads it to
    * decide whether the registration screen must be shown again.
    */
   private boolean hasUserId = false;


   public ActivationState(ViewHost viewHost) {
      super(viewHost);
   }

   @Override
   public final void startScreen() {
      // The branches are tried in order and the first one that matches wins; only when no menu,
      // registration or activation option applies does the camera decide between the QR screen and
      // a blank manual registration screen.
      try {
         // Runs first so that every screen shown below has a selected ActivationRecord to work on.
         ensureActivationSession();
         if (ActivationHelper.hasMultipleEntries()) {
            this.view.showScreen(ActivationHelper.buildMainMenuDevice());
         } else if (ActivationHelper.hasRegistration()) {
            this.view.showScreen(ActivationHelper.buildDefaultActivation());
         } else if (ActivationHelper.hasActivationOption()) {
            this.showWaitScreen();
         } else if (AbstractFlowManager.getInstance().hasCamera()) {
            this.view.showScreen(ActivationHelper.buildTdsBackScreen());
         } else {
            this.view.showScreen(ActivationHelper.buildRegistrationScreen((Hashtable)null, false));
         }
      } catch (ActivationException var2) {
         // A failure while choosing the first screen shows the error and also clears the step,
         // unlike the errors in handleAction, which leave the step in place.
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var2, false));
         this.clearStep();
      }

   }

   @Override
   protected final void handleAction(int action) {
      // The label lets the inner switch for screen 20 leave the whole try statement; a plain break
      // would only leave the inner switch and fall through into the case for screen 32.
      label177:
      try {
         // On most screens action 0 only calls navigateNext, and any other action submits what the
         // screen holds.
         switch(this.view.getScreenId()) {
         case 9:
            if (action == 0) {
               this.navigateNext();
               return;
            }
            String serialSuffix = this.view.getField(9);
            String pin = this.view.getField(2);
            String confirmPin = this.view.getField(14);
            String userId = this.view.getField(4);
            String activationCode = this.view.getField(3);
            String errorCode = this.view.getField(8);
            String challenge = this.view.getField(11);
            // A null or empty error code is left as it is, and only a non-empty one is
            // upper-cased.
            if (!ActivationHelper.isNullOrEmpty(errorCode)) {
               errorCode = errorCode.toUpperCase();
            }

            ActivationData data = StateManager.current();
            MessageCatalog manualPolicy = AbstractConfigManager.getConfig().getProfile().getManualActivationPolicy();
            if (ActivationHelper.isNullOrEmpty(serialSuffix)) {
               throw new ActivationException(manualPolicy.get("SerialNumberSuffixEmpty").getText());
            }

            // The suffix must be exactly 7 characters; joined to the first 3 characters of the
            // stored serial at the prefix step it gives a 10-character serial, the same length the
            // QR path demands on screen 15.
            if (serialSuffix.length() != 7) {
               throw new ActivationException(manualPolicy.get("SerialNumberSuffixIncorrectLength").getText());
            }

            if (data.isSuffixRequired() && ActivationHelper.isNullOrEmpty(serialSuffix)) {
               throw new ActivationException(manualPolicy.get("SerialNumberSuffixEmpty").getText());
            }

            // substring(0, 3) requires the stored serial number to have at least 3 characters.
            String serialPrefix = data.getSerialNumber().substring(0, 3);
            ActivationHelper2.checkSerialNotActivated(serialPrefix + serialSuffix, manualPolicy);
            if (ActivationHelper.isNullOrEmpty(activationCode)) {
               throw new ActivationException(manualPolicy.get("ActivationCodeEmpty").getText());
            }

            // Manual entry needs the exact length from computeCodeLength, while the QR path on
            // screen 15 only rejects codes that are longer.
            if (activationCode.length() != ActivationHelper.computeCodeLength(data)) {
               throw new ActivationException(manualPolicy.get("ActivationCodeIncorrectLength").getText());
            }

            if (manualPolicy.isUserIdRequired() && ActivationHelper.isNullOrEmpty(userId)) {
               throw new ActivationException(manualPolicy.get("UserIdentifierEmpty").getText());
            }

            ActivationHelper2.checkChallengeLength(data, challenge);
            // With screen 9 enabled and online-capable data, the PIN is not checked yet: the
            // entered values are parked under OFFLINE_PARAMS_KEY and handleOfflineResult, reached
            // from screen 32, reads them back to check the PIN and submit.
            if (ActivationHelper.isScreenEnabled(9) && StateManager.current().isOnlineCapable()) {
               OfflineParams offlineParams = new OfflineParams(serialSuffix, userId, activationCode, errorCode, challenge);
               this.cache().put("OFFLINE_PARAMS_KEY", offlineParams);
               this.view.showScreen(ActivationHelper.buildBackupScreen());
               return;
            }

            // Without that backup step the PIN and its confirmation are checked here and the
            // activation is submitted at once.
            ActivationHelper2.checkPasswordPolicy(data, pin, confirmPin, manualPolicy);
            this.submitOfflineActivation(serialSuffix, pin, confirmPin, userId, activationCode, errorCode, challenge);
            return;
         case 10:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            String identifier = this.view.getField(7);
            String authorizationCode = this.view.getField(6);
            String activationPassword = this.view.getField(5);
            // Only after this validation returns is the wait screen with the localized message
            // shown.
            ActivationService.validateRegistrationInput(identifier, authorizationCode, activationPassword);
            String waitMessage = AbstractConfigManager.getConfig().getProfile().getPolicy().localize("GetActivationDataWaitMessage").getText();
            new WaitScreen(this.view).show(waitMessage);
            return;
         case 11:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            try {
               // Relies on REGISTRATION_RESULT_KEY having been stored earlier; building
               // ActivationData from its data can throw CryptoException, which the catch below
               // turns into an ActivationException carrying a retry message and the crypto error
               // code.
               RegistrationResult registrationResult = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
               ActivationData registeredData = new ActivationData(registrationResult.getData());
               // For online-capable data with screen 11 enabled, the user id is parked under
               // ONLINE_PARAMS_KEY, where screen 33 and submitOnlineActivation look it up later,
               // and the OTP screen is shown instead of submitting now.
               if (registeredData.isOnlineCapable() && ActivationHelper.isScreenEnabled(11)) {
                  String onlineUserId = this.view.getField(4);
                  OnlineParams onlineParams = new OnlineParams(onlineUserId);
                  this.cache().put("ONLINE_PARAMS_KEY", onlineParams);
                  this.view.showScreen(ActivationHelper.buildOtpScreen(onlineUserId, registeredData.isOnlineCapable(), registeredData.getDigits()));
                  return;
               }

               this.submitOnlineActivation();
            } catch (CryptoException var14) {
               throw new ActivationException(ActivationHelper.errorWithRetry(AbstractConfigManager.getConfig().getProfile().getPolicy(), new ErrorCode(var14.code), 0), var14);
            }

            return;
         case 14:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            // When screen 14 is enabled and the data is online capable, each non-empty field is
            // written into the QR parameter table under its key before the pending screen is
            // shown; otherwise the registration is submitted straight away.
            if (ActivationHelper.isScreenEnabled(14) && StateManager.current().isOnlineCapable()) {
               String serial = this.view.getField(9);
               userId = this.view.getField(4);
               activationCode = this.view.getField(3);
               errorCode = this.view.getField(8);
               challenge = this.view.getField(11);
               activationPassword = this.view.getField(5);
               if (!ActivationHelper.isNullOrEmpty(errorCode)) {
                  errorCode = errorCode.toUpperCase();
               }

               // Relies on QRCODE_PARAMS_KEY having been stored by screen 15.
               Hashtable qrParams = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
               if (!ActivationHelper.isNullOrEmpty(serial)) {
                  qrParams.put("SN", serial);
               }

               if (!ActivationHelper.isNullOrEmpty(userId)) {
                  qrParams.put("USERID", userId);
               }

               if (!ActivationHelper.isNullOrEmpty(activationCode)) {
                  qrParams.put("AC", activationCode);
               }

               if (!ActivationHelper.isNullOrEmpty(errorCode)) {
                  qrParams.put("ERC", errorCode);
               }

               if (!ActivationHelper.isNullOrEmpty(challenge)) {
                  qrParams.put("CHALLENGE", challenge);
               }

               if (!ActivationHelper.isNullOrEmpty(activationPassword)) {
                  qrParams.put("ACTIVATION_PASSWORD", activationPassword);
               }

               this.view.showScreen(ActivationHelper.buildPendingScreen());
            } else {
               this.submitRegistrationData();
            }

            return;
         case 15:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            ActivationSettings settings = AbstractConfigManager.getConfig().getProfile().getSettings();
            // The text in field 12 is parsed together with the number read from field 15.
            Hashtable qrParams = ActivationHelper.parseQrCode(this.view.getField(12), Integer.parseInt(this.view.getField(15)), settings, true);
            // A usable code must carry both SN and AC, and SN must be exactly 10 characters long.
            if (!qrParams.containsKey("SN") || !qrParams.containsKey("AC") || ((String)qrParams.get("SN")).length() != 10) {
               throw new ActivationException(settings.get("ImageInvalid").getText());
            }

            this.hasUserId = qrParams.containsKey("USERID");
            data = StateManager.current();
            ActivationHelper2.checkSerialNotActivated((String)qrParams.get("SN"), settings);
            activationCode = (String)qrParams.get("AC");
            // With the password option the activation code must be hexadecimal, and without it
            // digits only; in either case it may be shorter than computeCodeLength but not longer.
            if (data.hasPasswordOption() && !ActivationHelper.isHexString(activationCode)) {
               throw new ActivationException(settings.get("ImageInvalid").getText());
            }

            if (!data.hasPasswordOption() && !ActivationHelper.isDigitsOnly(activationCode)) {
               throw new ActivationException(settings.get("ImageInvalid").getText());
            }

            int codeLength = ActivationHelper.computeCodeLength(data);
            if (activationCode.length() > codeLength) {
               throw new ActivationException(settings.get("ImageInvalid").getText());
            }

            this.cache().put("QRCODE_PARAMS_KEY", qrParams);
            // Online-capable data with settings enabled, not required and not hidden, where a user
            // id is present or not optional, goes to the pending screen; offline data meeting the
            // same user-id rules is submitted at once; anything else shows the registration screen
            // prefilled from the code, flagged when USERID is non-empty. For example, offline data
            // with settings neither required, optional nor hidden is submitted without another
            // screen.
            if (data.isOnlineCapable() && settings.isEnabled() && !settings.isRequired() && (qrParams.containsKey("USERID") || !settings.isOptional()) && !settings.isHidden()) {
               this.view.showScreen(ActivationHelper.buildPendingScreen());
            } else if (!data.isOnlineCapable() && !settings.isRequired() && (qrParams.containsKey("USERID") || !settings.isOptional()) && !settings.isHidden()) {
               this.submitRegistrationData();
            } else {
               this.view.showScreen(ActivationHelper.buildRegistrationScreen(qrParams, !ActivationHelper.isNullOrEmpty((String)qrParams.get("USERID"))));
            }

            return;
         case 20:
            // The list error handling in the superclass runs before the chosen entry is acted on.
            super.showListError(action);
            switch(action) {
            case 0:
               // Action 0 closes the flow when a token is active and otherwise removes the active
               // profile.
               if (ActivationHelper.hasActiveToken()) {
                  this.clearStep();
                  AbstractFlowManager.getInstance().showClose();
               } else {
                  this.removeActiveProfile();
               }
               break label177;
            case 1:
               this.showWaitScreen();
               break label177;
            case 2:
               this.view.showScreen(ActivationHelper.buildDefaultActivation());
               break label177;
            case 3:
               if (AbstractFlowManager.getInstance().hasCamera()) {
                  this.view.showScreen(ActivationHelper.buildTdsBackScreen());
               } else {
                  this.view.showScreen(ActivationHelper.buildRegistrationScreen((Hashtable)null, false));
               }
               break label177;
            case 24:
               // Action 24 hands control back to the flow manager with the start action from the
               // profile defaults, and returns without passing the label.
               AbstractFlowManager.getInstance().handleAction(AbstractConfigManager.getConfig().getProfile().getDefaults().getStartAction());
               return;
            default:
               break label177;
            }
         case 32:
            this.handleOfflineResult(action);
            break;
         case 33:
            try {
               // Like screen 11 this relies on REGISTRATION_RESULT_KEY, while ONLINE_PARAMS_KEY
               // may be missing, in which case the user id is null.
               RegistrationResult registrationResult = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
               ActivationData registeredData = new ActivationData(registrationResult.getData());
               OnlineParams onlineParams = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
               String onlineUserId = onlineParams == null ? null : onlineParams.getUserId();
               if (action == 0) {
                  // When the policy requires a server key and the registration result has no user
                  // id, action 0 leads to the password change screen instead of leaving.
                  if (AbstractConfigManager.getConfig().getProfile().getPolicy().requiresServerKey() && ActivationHelper.isNullOrEmpty(registrationResult.getUserId())) {
                     this.view.showScreen(ActivationHelper.buildPasswordChangeScreen(onlineUserId, registeredData.isOnlineCapable(), registeredData.getDigits(), false));
                     return;
                  }

                  this.navigateNext();
                  return;
               }

               this.submitOnlineActivation();
            } catch (CryptoException var23) {
               throw new ActivationException(ActivationHelper.errorWithRetry(AbstractConfigManager.getConfig().getProfile().getPolicy(), new ErrorCode(var23.code), 0), var23);
            }
            break;
         case 34:
            qrParams = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
            if (action == 0) {
               settings = AbstractConfigManager.getConfig().getProfile().getSettings();
               // Action 0 shows the registration screen again when settings are required or
               // hidden, or optional while the code held no user id; otherwise it leaves the flow.
               if (settings.isRequired() || settings.isOptional() && !this.hasUserId || settings.isHidden()) {
                  this.view.showScreen(ActivationHelper.buildRegistrationScreen(qrParams, this.hasUserId));
                  return;
               }

               this.navigateNext();
               return;
            }

            this.submitRegistrationData();
            break;
         case 43:
            this.navigateNext();
         }
      } catch (ActivationException var25) {
         // Errors here show the error screen without clearing the step, so the user stays in the
         // current flow.
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var25, false));
      }

   }

   /**
    * Relies on OFFLINE_PARAMS_KEY having been stored by screen 9; action 0 shows the activation
    * screen again prefilled with the stored values, and any other action checks the PIN fields and
    * submits, which is also what checkPendingState asks for by passing 1.
    */
   private void handleOfflineResult(int action) throws ActivationException {
      OfflineParams offlineParams = (OfflineParams)this.cache().get("OFFLINE_PARAMS_KEY");
      String serialSuffix = offlineParams.getSerialSuffix();
      String userId = offlineParams.getUserId();
      String activationCode = offlineParams.getActivationCode();
      String errorCode = offlineParams.getErrorCode();
      String challenge = offlineParams.getChallenge();
      if (!ActivationHelper.isNullOrEmpty(errorCode)) {
         errorCode = errorCode.toUpperCase();
      }

      if (action == 0) {
         this.view.showScreen(ActivationHelper.buildActivationScreen(serialSuffix, activationCode, errorCode, userId, challenge));
      } else {
         String pin = this.view.getField(2);
         String confirmPin = this.view.getField(14);
         ActivationHelper2.checkPasswordPolicy(StateManager.current(), pin, confirmPin, AbstractConfigManager.getConfig().getProfile().getManualActivationPolicy());
         this.submitOfflineActivation(serialSuffix, pin, confirmPin, userId, activationCode, errorCode, challenge);
      }
   }

   /**
    * Activates with the serial suffix, PIN, user id, activation code and error code, and then
    * starts online activation.
    */
   private void submitOfflineActivation(String serialSuffix, String pin, String confirmPin, String userId, String activationCode, String errorCode, String challenge) throws ActivationException {
      ActivationService.activateWithSerial(serialSuffix, pin, userId, activationCode, errorCode);
      this.startOnlineActivation();
   }

   @Override
   public final void checkPendingState() {
      String userId = null;

      try {
         // On screen 33 outside online mode nothing happens until the PIN passes the checks below;
         // once it does, the next screen is chosen the same way screen 33 does for action 0, with
         // the serial screen added when registration is still needed.
         if (this.view.getScreenId() == 33 && !this.onlineMode) {
            ActivationPolicy policy = AbstractConfigManager.getConfig().getProfile().getPolicy();
            RegistrationResult registrationResult = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            ActivationData data;
            String confirmPin;
            String pin;
            try {
               // Building ActivationData from the cached registration result can throw
               // CryptoException, which is turned into an ActivationException with a retry
               // message.
               data = new ActivationData(registrationResult.getData());
               pin = this.view.getField(2);
               confirmPin = this.view.getField(14);
            } catch (CryptoException var10) {
               throw new ActivationException(ActivationHelper.errorWithRetry(policy, new ErrorCode(var10.code), 0), var10);
            }

            // Failing input returns silently: with a minimum PIN length of 4 and the entry "123"
            // nothing is shown, and the same holds for a mismatched confirmation or a missing
            // letter when those rules apply.
            if (pin.length() < data.getMinPinLength() || ActivationHelper.requiresConfirmation() && !pin.equals(confirmPin) || ActivationHelper.requiresLetters() && !ActivationHelper.isAlphanumeric(pin)) {
               return;
            }

            OnlineParams onlineParams = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
            if (onlineParams != null) {
               userId = onlineParams.getUserId();
            }

            if (policy.requiresServerKey() && ActivationHelper.isNullOrEmpty(userId)) {
               this.view.showScreen(ActivationHelper.buildPasswordChangeScreen(userId, data.isOnlineCapable(), data.getDigits(), false));
            } else if (ActivationHelper.needsRegistration()) {
               this.view.showScreen(ActivationHelper.buildSerialScreenDefault());
            } else {
               this.navigateNext();
            }
         } else if (this.view.getScreenId() != 32 || this.onlineMode) {
            if (this.view.getScreenId() == 15 && !this.onlineMode) {
               this.view.showScreen(ActivationHelper.buildTdsBackScreen());
            } else if (this.activationStarted && !AbstractFlowManager.getInstance().enabled) {
               // When messages are enabled and the selected record was never used, the record is
               // removed and persisted, the selection cleared, and startScreen run again, whose
               // ensureActivationSession creates a fresh record.
               boolean messagesEnabled = AbstractConfigManager.getConfig().getMessages().isEnabled();
               boolean recordUsed = AbstractFlowManager.getInstance().getSelectedItem().isUsed();
               if (messagesEnabled && !recordUsed) {
                  StateManager.store().getCatalog().removeRecord(AbstractFlowManager.getInstance().getSelectedItem());
                  StateManager.store().persist();
                  AbstractFlowManager.getInstance().setSelectedItemValue((ActivationRecord)null);
                  this.startScreen();
               } else {
                  this.clearStep();
                  AbstractFlowManager.getInstance().startFlow();
               }
            } else if (this.view.getScreenId() != 9 && this.view.getScreenId() != 14 && !ActivationHelper.needsRegistration() && !ActivationHelper.hasMultipleEntries() && !AbstractFlowManager.getInstance().enabled) {
               this.removeActiveProfile();
            }
         } else {
            String pin = this.view.getField(2);
            String confirmPin = this.view.getField(14);
            // The same PIN gate as for screen 33, measured against the minimum length of the
            // current data.
            if (pin.length() < StateManager.current().getMinPinLength() || ActivationHelper.requiresConfirmation() && !pin.equals(confirmPin) || ActivationHelper.requiresLetters() && !ActivationHelper.isAlphanumeric(pin)) {
               return;
            }

            this.handleOfflineResult(1);
         }
      } catch (ActivationException var11) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var11, false));
      }

   }

   /**
    * Shows the serial screen while registration is still needed, otherwise the localized wait
    * screen.
    */
   private void showWaitScreen() throws ActivationException {
      if (ActivationHelper.needsRegistration()) {
         this.view.showScreen(ActivationHelper.buildSerialScreenDefault());
      } else {
         String waitMessage = AbstractConfigManager.getConfig().getProfile().getPolicy().localize("GetActivationDataWaitMessage").getText();
         (new WaitScreen(this.view)).show(waitMessage);
      }

   }

   /**
    * Collects the code values, entered or scanned, and submits them; with a camera the table
    * cached by screen 15 is reused, so QRCODE_PARAMS_KEY must be present.
    */
   private void submitRegistrationData() throws ActivationException {
      String activationPassword = null;
      ActivationSettings settings = AbstractConfigManager.getConfig().getProfile().getSettings();
      Hashtable qrParams;
      if (AbstractFlowManager.getInstance().hasCamera()) {
         qrParams = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
      } else {
         qrParams = new Hashtable();
      }

      String value;
      // Typed fields overwrite the scanned values when settings are hidden or no camera exists; a
      // null field leaves any scanned value in place.
      if (settings.isHidden() || !AbstractFlowManager.getInstance().hasCamera()) {
         value = this.view.getField(9);
         if (value != null) {
            qrParams.put("SN", value);
         }

         value = this.view.getField(3);
         if (value != null) {
            qrParams.put("AC", value);
         }

         value = this.view.getField(8);
         if (value != null) {
            qrParams.put("ERC", value.toUpperCase());
         }
      }

      // The user id and the activation password fall back to the values from the code when their
      // fields return null.
      String userId = this.view.getField(4);
      if (userId == null) {
         userId = (String)qrParams.get("USERID");
      }

      activationPassword = this.view.getField(5);
      if (activationPassword == null) {
         activationPassword = (String)qrParams.get("ACTIVATION_PASSWORD");
      }

      ActivationService.activateWithCodes(qrParams, this.view.getField(2), this.view.getField(14), userId, activationPassword);
      // A challenge from the code is kept in a new RegistrationResult, replacing any cached one,
      // so that getActivationCodes can find it when the challenge field is null.
      if (qrParams.containsKey("CHALLENGE")) {
         RegistrationResult registrationResult = new RegistrationResult();
         registrationResult.setChallenge((String)qrParams.get("CHALLENGE"));
         this.cache().put("REGISTRATION_RESULT_KEY", registrationResult);
      }

      this.startOnlineActivation();
   }

   /**
    * The user id is taken from field 4, then from ONLINE_PARAMS_KEY, then from the cached
    * registration result, which must then exist; a remote counter sends the data through
    * ServerRegistrationHelper and keeps its result under ACTIVATION_RESULT_KEY, and otherwise
    * ActivationService completes the registration locally.
    */
   public final void submitOnlineActivation() throws ActivationException {
      String userId = this.view.getField(4);
      if (ActivationHelper.isNullOrEmpty(userId)) {
         OnlineParams onlineParams = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
         userId = onlineParams == null ? null : onlineParams.getUserId();
         if (ActivationHelper.isNullOrEmpty(userId)) {
            RegistrationResult registrationResult = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            userId = registrationResult.getUserId();
         }
      }

      if (ActivationHelper.hasRemoteCounter()) {
         this.cache().put("ACTIVATION_RESULT_KEY", ServerRegistrationHelper.activateDevice(this.view.getField(2), this.view.getField(14), userId, (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY")));
      } else {
         ActivationService.completeRegistration(this.view.getField(2), this.view.getField(14), userId, (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY"));
      }

      this.startOnlineActivation();
   }

   /**
    * Entry point for values supplied from outside: it makes sure a session exists, then shows the
    * serial screen prefilled with them while registration is needed, and otherwise shows the wait
    * screen.
    */
   public final void sendActivationData(String identifier, String authorizationCode, String activationPassword) throws ActivationException {
      ensureActivationSession();
      if (ActivationHelper.needsRegistration()) {
         this.view.showScreen(ActivationHelper.buildSerialScreen(identifier, authorizationCode, activationPassword));
      } else {
         String waitMessage = AbstractConfigManager.getConfig().getProfile().getPolicy().localize("GetActivationDataWaitMessage").getText();
         (new WaitScreen(this.view)).show(waitMessage);
      }

   }

   /**
    * Makes sure a session exists and opens the manual activation screen prefilled with the given
    * values.
    */
   public final void sendOfflineActivation(String serialSuffix, String activationCode, String errorCode, String userId, String challenge) throws ActivationException {
      ensureActivationSession();
      this.view.showScreen(ActivationHelper.buildActivationScreen(serialSuffix, activationCode, errorCode, userId, challenge));
   }

   @Override
   protected final String[] getActivationCodes() throws ActivationException {
      String[] codes = new String[2];
      String challenge = null;
      // The challenge is only read when one is needed, first from field 11 and then, if that is
      // null, from the cached registration result.
      if (ActivationHelper.needsChallenge()) {
         challenge = this.view.getField(11);
         if (challenge == null && this.cache().containsKey("REGISTRATION_RESULT_KEY")) {
            RegistrationResult registrationResult = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            challenge = registrationResult.getChallenge();
         }
      }

      if (ActivationHelper.isPasswordRequired()) {
         codes[0] = ActivationHelper.generateOtp(this.view.getField(2), challenge);
      } else {
         String[] challenges = null;
         // An empty or null challenge is passed on as a null array rather than an array holding an
         // empty string.
         if (!ActivationHelper.isNullOrEmpty(challenge)) {
            challenges = new String[] {challenge};
         }

         StringPair codePair = ActivationHelper.computeActivationCodes(AbstractConfigManager.getConfig().getMessages(), AbstractConfigManager.getConfig().getMessages().getCount(), this.view.getField(2), challenges);
         codes[0] = codePair.getFirst();
         codes[1] = codePair.getSecond();
      }

      return codes;
   }

   @Override
   protected final void showActivationPrompt() {
      // A result already in the cache is kept, so its challenge is not overwritten by field 11.
      if (this.cache().get("REGISTRATION_RESULT_KEY") == null) {
         RegistrationResult registrationResult = new RegistrationResult();
         registrationResult.setChallenge(this.view.getField(11));
         this.cache().put("REGISTRATION_RESULT_KEY", registrationResult);
      }

   }

   @Override
   public final void finishActivation() {
      // the record is used once its activation ends: at once, or when the server confirms it
      AbstractFlowManager.getInstance().getSelectedItem().setUsed(true);
      // Persisting right away keeps the used flag on disk.
      StateManager.store().persist();
   }

   /**
    * Several entries lead back to the main menu; otherwise completed data closes the flow, and
    * null or incomplete data removes the active profile.
    */
   private void navigateNext() throws ActivationException {
      ActivationData data = StateManager.current();
      if (ActivationHelper.hasMultipleEntries()) {
         this.view.showScreen(ActivationHelper.buildMainMenuDevice());
      } else {
         if (data != null && data.isCompleted()) {
            this.clearStep();
            AbstractFlowManager.getInstance().showClose();
         } else {
            this.removeActiveProfile();
         }
      }
   }

   /**
    * When nothing is selected a new record is created, selected, added to the catalog and
    * persisted. It is then marked activated unless auto-activation, required and enabled are all
    * set in the messages; for example, enabled and required without auto-activation marks it
    * activated at once.
    */
   private static void ensureActivationSession() throws ActivationException {
      if (AbstractFlowManager.getInstance().getSelectedItem() == null) {
         ActivationRecord record = new ActivationRecord();
         AbstractFlowManager.getInstance().setSelectedItemValue(record);
         StateManager.store().getCatalog().getItems().addElement(record);
         StateManager.store().persist();
      }

      ResourceMessages messages = AbstractConfigManager.getConfig().getMessages();
      if (!messages.isAutoActivate() || !messages.isRequired() || !messages.isEnabled()) {
         AbstractFlowManager.getInstance().getSelectedItem().setActivated(true);
      }

   }
}
