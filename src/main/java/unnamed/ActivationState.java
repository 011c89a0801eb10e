package unnamed;

import java.util.Hashtable;

/**
 * drives activation through the registration, QR, offline and online screens (9, 10, 11, 14, 15,
 * 20, 32 to 34, 43)
 */
public final class ActivationState extends ActivationStepHandler {

   /**
    * set when screen 15 reads a QR code and read by screen 34 to decide whether the registration
    * form is still needed
    */
   private boolean hasUserId = false;


   public ActivationState(ViewHost viewHost) {
      super(viewHost);
   }

   @Override
   public final void startScreen() {
      try {
         // a selected record must exist before any screen below is built
         ensureActivationSession();
         // choices are checked in this order: several entries, registration, activation option,
         // camera, manual form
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
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var2, false));
         this.clearStep();
      }

   }

   @Override
   protected final void handleAction(int action) {
      // "break label177" leaves the whole screen switch; "return" skips nothing more, because the
      // try is the last statement
      label177:
      try {
         switch(this.view.getScreenId()) {
         case 9:
            // action 0 leaves the screen; any other action validates the manual offline form
            if (action == 0) {
               this.navigateNext();
               return;
            }
            String var10 = this.view.getField(9);
            String var11 = this.view.getField(2);
            String var19 = this.view.getField(14);
            String var29 = this.view.getField(4);
            String var30 = this.view.getField(3);
            String var32 = this.view.getField(8);
            String var36 = this.view.getField(11);
            if (!ActivationHelper.isNullOrEmpty(var32)) {
               // the error code is compared in upper case
               var32 = var32.toUpperCase();
            }

            ActivationData var45 = StateManager.current();
            MessageCatalog var46 = AbstractConfigManager.getConfig().getProfile().getRegistrationConfig();
            if (ActivationHelper.isNullOrEmpty(var10)) {
               throw new ActivationException(var46.get("SerialNumberSuffixEmpty").getText());
            }

            // the suffix is exactly 7 characters and gets the first 3 characters of the current
            // serial, so 3 + 7 = 10, the same length screen 15 demands
            if (var10.length() != 7) {
               throw new ActivationException(var46.get("SerialNumberSuffixIncorrectLength").getText());
            }

            if (var45.isSerialRequired() && ActivationHelper.isNullOrEmpty(var10)) {
               throw new ActivationException(var46.get("SerialNumberSuffixEmpty").getText());
            }

            String var22 = var45.getSerial().substring(0, 3);
            ActivationHelper2.checkSerialNotActivated(var22 + var10, var46);
            if (ActivationHelper.isNullOrEmpty(var30)) {
               throw new ActivationException(var46.get("ActivationCodeEmpty").getText());
            }

            // unlike the QR path, the activation code must match the computed length exactly
            if (var30.length() != ActivationHelper.computeCodeLength(var45)) {
               throw new ActivationException(var46.get("ActivationCodeIncorrectLength").getText());
            }

            if (var46.isUserIdRequired() && ActivationHelper.isNullOrEmpty(var29)) {
               throw new ActivationException(var46.get("UserIdentifierEmpty").getText());
            }

            ActivationHelper2.checkChallengeLength(var45, var36);
            // the inputs are kept under OFFLINE_PARAMS_KEY without the PIN fields; screen 32 reads
            // the PIN again and checks the password policy there
            if (ActivationHelper.isScreenEnabled(9) && StateManager.current().isOnlineCapable()) {
               OfflineParams var44 = new OfflineParams(var10, var29, var30, var32, var36);
               this.cache().put("OFFLINE_PARAMS_KEY", var44);
               this.view.showScreen(ActivationHelper.buildBackupScreen());
               return;
            }

            // the password policy is checked here only on the direct path
            ActivationHelper2.checkPasswordPolicy(var45, var11, var19, var46);
            this.submitOfflineActivation(var10, var11, var19, var29, var30, var32, var36);
            return;
         case 10:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            var10 = this.view.getField(7);
            var11 = this.view.getField(6);
            String var8 = this.view.getField(5);
            // the fields are validated but not kept; only the wait screen follows
            ActivationService.validateActivationInput(var10, var11, var8);
            WaitScreen var9 = new WaitScreen(this.view);
            String var21 = AbstractConfigManager.getConfig().getProfile().getPolicy().find("GetActivationDataWaitMessage").getText();
            var9.show(var21);
            return;
         case 11:
            if (action == 0) {
               this.navigateNext();
               return;
            }

            try {
               // a CryptoException from reading the registration data becomes an error with a
               // retry message
               RegistrationResult var7 = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
               ActivationData var20 = new ActivationData(var7.getData());
               if (var20.isOnlineCapable() && ActivationHelper.isScreenEnabled(11)) {
                  String var12 = this.view.getField(4);
                  OnlineParams var35 = new OnlineParams(var12);
                  // field 4 is kept for screen 33 and for submitOnlineActivation
                  this.cache().put("ONLINE_PARAMS_KEY", var35);
                  this.view.showScreen(ActivationHelper.buildOtpScreen(var12, var20.isOnlineCapable(), var20.getDigits()));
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

            // when this screen is enabled and the device is online capable, the non-empty fields
            // overwrite the values of the QR map cached by screen 15
            if (ActivationHelper.isScreenEnabled(14) && StateManager.current().isOnlineCapable()) {
               var10 = this.view.getField(9);
               var29 = this.view.getField(4);
               var30 = this.view.getField(3);
               var32 = this.view.getField(8);
               var36 = this.view.getField(11);
               String var42 = this.view.getField(5);
               if (!ActivationHelper.isNullOrEmpty(var32)) {
                  var32 = var32.toUpperCase();
               }

               Hashtable var31 = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
               if (!ActivationHelper.isNullOrEmpty(var10)) {
                  var31.put("SN", var10);
               }

               if (!ActivationHelper.isNullOrEmpty(var29)) {
                  var31.put("USERID", var29);
               }

               if (!ActivationHelper.isNullOrEmpty(var30)) {
                  var31.put("AC", var30);
               }

               if (!ActivationHelper.isNullOrEmpty(var32)) {
                  var31.put("ERC", var32);
               }

               if (!ActivationHelper.isNullOrEmpty(var36)) {
                  var31.put("CHALLENGE", var36);
               }

               if (!ActivationHelper.isNullOrEmpty(var42)) {
                  var31.put("ACTIVATION_PASSWORD", var42);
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

            ActivationSettings var3 = AbstractConfigManager.getConfig().getProfile().getSettings();
            // field 15 is read as an integer and passed with the settings to the QR parser
            Hashtable var4 = ActivationHelper.parseQrCode(this.view.getField(12), Integer.parseInt(this.view.getField(15)), var3, true);
            ActivationSettings var5 = AbstractConfigManager.getConfig().getProfile().getSettings();
            // a QR code needs "SN" of exactly 10 characters and an "AC" value
            if (!var4.containsKey("SN") || !var4.containsKey("AC") || ((String)var4.get("SN")).length() != 10) {
               throw new ActivationException(var5.get("ImageInvalid").getText());
            }

            this.hasUserId = var4.containsKey("USERID");
            ActivationData var6 = StateManager.current();
            ActivationHelper2.checkSerialNotActivated((String)var4.get("SN"), var5);
            String var17 = (String)var4.get("AC");
            // with a password option the code must be hex, otherwise digits only
            if (var6.hasPasswordOption() && !ActivationHelper.isHexString(var17)) {
               throw new ActivationException(var5.get("ImageInvalid").getText());
            }

            if (!var6.hasPasswordOption() && !ActivationHelper.isDigitsOnly(var17)) {
               throw new ActivationException(var5.get("ImageInvalid").getText());
            }

            int var16 = ActivationHelper.computeCodeLength(var6);
            // a shorter code is accepted; only a code longer than the computed length is refused
            if (var17.length() > var16) {
               throw new ActivationException(var5.get("ImageInvalid").getText());
            }

            this.cache().put("QRCODE_PARAMS_KEY", var4);
            ActivationData var18 = StateManager.current();
            // online with settings enabled goes to the pending screen, offline submits at once;
            // both need the user id not required and not hidden, and, when it is optional, present
            // in the QR code
            if (var18.isOnlineCapable() && var3.isEnabled() && !var3.isRequired() && (var4.containsKey("USERID") || !var3.isOptional()) && !var3.isHidden()) {
               this.view.showScreen(ActivationHelper.buildPendingScreen());
            } else if (!var18.isOnlineCapable() && !var3.isRequired() && (var4.containsKey("USERID") || !var3.isOptional()) && !var3.isHidden()) {
               this.submitRegistrationData();
            } else {
               this.view.showScreen(ActivationHelper.buildRegistrationScreen(var4, !ActivationHelper.isNullOrEmpty((String)var4.get("USERID"))));
            }

            return;
         case 20:
            // the list error is shown before any action is handled
            super.showListError(action);
            switch(action) {
            case 0:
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
               // returns at once and hands the profile's default start action to the flow manager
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
               RegistrationResult var2 = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
               ActivationData var28 = new ActivationData(var2.getData());
               OnlineParams var34 = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
               String var1 = var34 == null ? null : var34.getKey();
               if (action == 0) {
                  // action 0 shows the password change screen when a server key is required and
                  // the registration result has no user id
                  boolean var40 = AbstractConfigManager.getConfig().getProfile().getPolicy().requiresServerKey() && ActivationHelper.isNullOrEmpty(var2.getUserId());
                  if (var40) {
                     this.view.showScreen(ActivationHelper.buildPasswordChangeScreen(var1, var28.isOnlineCapable(), var28.getDigits(), false));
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
            Hashtable var38 = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
            if (action == 0) {
               ActivationSettings var43 = AbstractConfigManager.getConfig().getProfile().getSettings();
               // the registration form is still shown when settings require or hide it, or make it
               // optional and the QR code had no user id
               if (var43.isRequired() || var43.isOptional() && !this.hasUserId || var43.isHidden()) {
                  this.view.showScreen(ActivationHelper.buildRegistrationScreen(var38, this.hasUserId));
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
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var25, false));
      }

   }

   /**
    * expects the values cached under OFFLINE_PARAMS_KEY by screen 9
    */
   private void handleOfflineResult(int action) throws ActivationException {
      OfflineParams var2 = (OfflineParams)this.cache().get("OFFLINE_PARAMS_KEY");
      String var3 = var2.getSerialSuffix();
      String var4 = var2.getUserId();
      String var5 = var2.getActivationCode();
      String var6 = var2.getErrorCode();
      String var7 = var2.getChallenge();
      if (!ActivationHelper.isNullOrEmpty(var6)) {
         var6 = var6.toUpperCase();
      }

      // action 0 shows the activation screen again, filled from the cached values, with the PIN
      // left to be entered again
      if (action == 0) {
         this.view.showScreen(ActivationHelper.buildActivationScreen(var3, var5, var6, var4, var7));
      } else {
         String var9 = this.view.getField(2);
         String var8 = this.view.getField(14);
         ActivationHelper2.checkPasswordPolicy(StateManager.current(), var9, var8, AbstractConfigManager.getConfig().getProfile().getRegistrationConfig());
         this.submitOfflineActivation(var3, var9, var8, var4, var5, var6, var7);
      }
   }

   private void submitOfflineActivation(String serialSuffix, String pin, String confirmPin, String userId, String activationCode, String errorCode, String challenge) throws ActivationException {
      ActivationService.activateWithSerial(serialSuffix, pin, userId, activationCode, errorCode);
      this.startOnlineActivation();
   }

   @Override
   public final void checkPendingState() {
      String var17 = null;

      try {
         // screen 33 outside online mode waits silently until the PIN is long enough, matches its
         // confirmation if required, and is alphanumeric if letters are required
         if (this.view.getScreenId() == 33 && !this.onlineMode) {
            ActivationPolicy var12 = AbstractConfigManager.getConfig().getProfile().getPolicy();
            RegistrationResult var14 = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            ActivationData var2;
            String var3;
            String var15;
            try {
               var2 = new ActivationData(var14.getData());
               var15 = this.view.getField(2);
               var3 = this.view.getField(14);
            } catch (CryptoException var10) {
               throw new ActivationException(ActivationHelper.errorWithRetry(var12, new ErrorCode(var10.code), 0), var10);
            }

            if (var15.length() < var2.getMinChallengeLength() || ActivationHelper.requiresConfirmation() && !var15.equals(var3) || ActivationHelper.requiresLetters() && !ActivationHelper.isAlphanumeric(var15)) {
               return;
            }

            OnlineParams var8 = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
            if (var8 != null) {
               var17 = var8.getKey();
            }

            boolean var4 = var12.requiresServerKey() && ActivationHelper.isNullOrEmpty(var17);
            if (var4) {
               this.view.showScreen(ActivationHelper.buildPasswordChangeScreen(var17, var2.isOnlineCapable(), var2.getDigits(), false));
            } else if (ActivationHelper.needsRegistration()) {
               this.view.showScreen(ActivationHelper.buildSerialScreenDefault());
            } else {
               this.navigateNext();
            }
         } else if (this.view.getScreenId() != 32 || this.onlineMode) {
            if (this.view.getScreenId() == 15 && !this.onlineMode) {
               this.view.showScreen(ActivationHelper.buildTdsBackScreen());
            } else if (this.activationStarted && !AbstractFlowManager.getInstance().enabled) {
               boolean var18 = AbstractConfigManager.getConfig().getMessages().isEnabled();
               boolean var16 = AbstractFlowManager.getInstance().getSelectedItem().isUsed();
               if (var18 && !var16) {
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
            String var1 = this.view.getField(2);
            String var13 = this.view.getField(14);
            if (var1.length() < StateManager.current().getMinChallengeLength() || ActivationHelper.requiresConfirmation() && !var1.equals(var13) || ActivationHelper.requiresLetters() && !ActivationHelper.isAlphanumeric(var1)) {
               return;
            }

            this.handleOfflineResult(1);
         }
      } catch (ActivationException var11) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var11, false));
      }

   }

   private void showWaitScreen() throws ActivationException {
      if (ActivationHelper.needsRegistration()) {
         this.view.showScreen(ActivationHelper.buildSerialScreenDefault());
      } else {
         String var1 = AbstractConfigManager.getConfig().getProfile().getPolicy().find("GetActivationDataWaitMessage").getText();
         (new WaitScreen(this.view)).show(var1);
      }

   }

   private void submitRegistrationData() throws ActivationException {
      String var4 = null;
      ActivationSettings var1 = AbstractConfigManager.getConfig().getProfile().getSettings();
      Hashtable var2;
      // with a camera the scanned QR map is the base; otherwise a new map is filled from the form
      if (AbstractFlowManager.getInstance().hasCamera()) {
         var2 = (Hashtable)this.cache().get("QRCODE_PARAMS_KEY");
      } else {
         var2 = new Hashtable();
      }

      String var3;
      // form fields override the map only when settings are hidden or there is no camera; null
      // fields are skipped and the error code is upper-cased
      if (var1.isHidden() || !AbstractFlowManager.getInstance().hasCamera()) {
         var3 = this.view.getField(9);
         if (var3 != null) {
            var2.put("SN", var3);
         }

         var3 = this.view.getField(3);
         if (var3 != null) {
            var2.put("AC", var3);
         }

         var3 = this.view.getField(8);
         if (var3 != null) {
            var2.put("ERC", var3.toUpperCase());
         }
      }

      // the form's user id and activation password take precedence; the QR map values are used
      // only when the fields are null
      var3 = this.view.getField(4);
      if (var3 == null) {
         var3 = (String)var2.get("USERID");
      }

      var4 = this.view.getField(5);
      if (var4 == null) {
         var4 = (String)var2.get("ACTIVATION_PASSWORD");
      }

      ActivationService.activateFromServerData(var2, this.view.getField(2), this.view.getField(14), var3, var4);
      // a challenge from the map replaces any cached registration result with one that holds only
      // the challenge
      if (var2.containsKey("CHALLENGE")) {
         RegistrationResult var5 = new RegistrationResult();
         var5.setChallenge((String)var2.get("CHALLENGE"));
         this.cache().put("REGISTRATION_RESULT_KEY", var5);
      }

      this.startOnlineActivation();
   }

   public final void submitOnlineActivation() throws ActivationException {
      // the user id comes from field 4, then the cached online key, and last from the cached
      // registration result
      String var1 = this.view.getField(4);
      if (ActivationHelper.isNullOrEmpty(var1)) {
         OnlineParams var2 = (OnlineParams)this.cache().get("ONLINE_PARAMS_KEY");
         var1 = var2 == null ? null : var2.getKey();
         if (ActivationHelper.isNullOrEmpty(var1)) {
            RegistrationResult var3 = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            var1 = var3.getUserId();
         }
      }

      Object var4;
      // the remote counter path keeps its result under ACTIVATION_RESULT_KEY; the local path keeps
      // nothing
      if (ActivationHelper.hasRemoteCounter()) {
         var4 = ServerRegistrationHelper.activateDevice(this.view.getField(2), this.view.getField(14), var1, (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY"));
         this.cache().put("ACTIVATION_RESULT_KEY", var4);
      } else {
         ActivationService.completeRegistration(this.view.getField(2), this.view.getField(14), var1, (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY"));
      }

      this.startOnlineActivation();
   }

   public final void sendActivationData(String var1, String var2, String var3) throws ActivationException {
      ensureActivationSession();
      if (ActivationHelper.needsRegistration()) {
         this.view.showScreen(ActivationHelper.buildSerialScreen(var1, var2, var3));
      } else {
         String var4 = AbstractConfigManager.getConfig().getProfile().getPolicy().find("GetActivationDataWaitMessage").getText();
         (new WaitScreen(this.view)).show(var4);
      }

   }

   public final void sendOfflineActivation(String var1, String var2, String var3, String var4, String var5) throws ActivationException {
      ensureActivationSession();
      this.view.showScreen(ActivationHelper.buildActivationScreen(var1, var2, var3, var4, var5));
   }

   @Override
   protected final String[] getActivationCodes() throws ActivationException {
      // the password path fills only element 0, so element 1 stays null
      String[] var4 = new String[2];
      String var2 = null;
      if (ActivationHelper.needsChallenge()) {
         var2 = this.view.getField(11);
         // field 11 is preferred; the challenge cached in the registration result is used only
         // when the field is null
         if (var2 == null && this.cache().containsKey("REGISTRATION_RESULT_KEY")) {
            RegistrationResult var3 = (RegistrationResult)this.cache().get("REGISTRATION_RESULT_KEY");
            var2 = var3.getChallenge();
         }
      }

      if (ActivationHelper.isPasswordRequired()) {
         var4[0] = ActivationHelper.generateOtp(this.view.getField(2), var2);
      } else {
         String[] var5 = null;
         // an empty challenge is passed as a null array rather than an array holding an empty
         // string
         if (!ActivationHelper.isNullOrEmpty(var2)) {
            var5 = new String[] {var2};
         }

         StringPair var7 = ActivationHelper.executeWithChallenge(AbstractConfigManager.getConfig().getMessages(), AbstractConfigManager.getConfig().getMessages().getCount(), this.view.getField(2), var5);
         var4[0] = var7.getFirst();
         var4[1] = var7.getSecond();
      }

      return var4;
   }

   @Override
   protected final void showActivationPrompt() {
      // an already cached registration result is kept; only a missing one is created from field 11
      if (this.cache().get("REGISTRATION_RESULT_KEY") == null) {
         RegistrationResult var1 = new RegistrationResult();
         var1.setChallenge(this.view.getField(11));
         this.cache().put("REGISTRATION_RESULT_KEY", var1);
      }

   }

   @Override
   public final void finishActivation() {
      // the record is used once its activation ends: at once, or when the server confirms it
      AbstractFlowManager.getInstance().getSelectedItem().setUsed(true);
      StateManager.store().persist();
   }

   private void navigateNext() throws ActivationException {
      ActivationData var1 = StateManager.current();
      if (ActivationHelper.hasMultipleEntries()) {
         this.view.showScreen(ActivationHelper.buildMainMenuDevice());
      } else {
         boolean var2 = false;
         // a missing or unfinished current record removes the active profile instead of closing
         if (var1 != null && var1.isCompleted()) {
            var2 = true;
         }

         if (var2) {
            this.clearStep();
            AbstractFlowManager.getInstance().showClose();
         } else {
            this.removeActiveProfile();
         }
      }
   }

   private static void ensureActivationSession() throws ActivationException {
      // with no selection, a new record is selected, added to the catalog and saved at once
      if (AbstractFlowManager.getInstance().getSelectedItem() == null) {
         ActivationRecord var0 = new ActivationRecord();
         AbstractFlowManager.getInstance().setSelectedItemValue(var0);
         StateManager.store().getCatalog().getItems().addElement(var0);
         StateManager.store().persist();
      }

      ResourceMessages var1 = AbstractConfigManager.getConfig().getMessages();
      // the record is marked activated unless auto-activate, required and enabled are all true
      if (!var1.isAutoActivate() || !var1.isRequired() || !var1.isEnabled()) {
         AbstractFlowManager.getInstance().getSelectedItem().setActivated(true);
      }

   }
}
