package unnamed;

import java.util.Vector;

/**
 * handles a deactivation or transaction message entered on screen 40, the password prompt on
 * screen 41 and the follow-up screen 42
 */
public final class DeactivationState extends BaseMessageState {

   private StringResources strings;


   public DeactivationState(ViewHost viewHost) {
      super(viewHost);
      // the language is fixed when the state is built, so later language changes are not seen
      // through this field
      this.strings = (StringResources)AbstractConfigManager.getConfig().getLanguageSet().getList()
            .elementAt(AbstractConfigManager.getConfig().getLanguageSet().getCurrentIndex());
   }

   @Override
   public final void startScreen() {
      try {
         // the selection is cleared first, so only checkLicense can set it again for the message
         // entered next
         AbstractFlowManager.getInstance().setSelectedItemValue((ActivationRecord)null);
         this.view.showScreen(ActivationHelper.buildDetailScreen());
      } catch (ActivationException var2) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var2, false));
         this.clearStep();
      }

   }

   @Override
   public final void handleResult(int action) {
      StringPair var2 = null;

      try {
         switch(this.view.getScreenId()) {
         // action 0 leaves the message screen; anything else reads and processes the text in field
         // 12
         case 40:
            if (action == 0) {
               this.clearStep();
               AbstractFlowManager.getInstance().startWithCheck();
               return;
            }
            String var11 = this.view.getField(12);
            ParsedMessage var5 = Header.parse(var11);
            // a non-zero header code stops here and is turned into a localized error for message
            // type 3
            if (var5.getCode() != 0) {
               throw new ActivationException(ActivationHelper.errorMessageFor(this.strings, var5.getCode(), (byte)3));
            }

            TokenSource var6 = var5.getToken();
            // token type 0 restores the flow, 2 is a deactivation, 3 is a transaction; any other
            // type is rejected
            switch(var6.type) {
            case 0:
               AbstractFlowManager.getInstance().restoreFlow(var6, this.view);
               break;
            case 2:
               // must run before the dialog below, which reads the name of the record this call
               // selects
               this.checkLicense(var6.serial, (byte)2);
               // the counter carried in the message has to equal the current instance id, or the
               // deactivation is refused
               if (this.parseCounter(this.extractMessageData(var6)) != StateManager.current().getInstanceId()) {
                  throw new ActivationException(this.strings.get("DeactivateMessageInstanceIncorrect").getText());
               }

               ViewHost var13 = this.view;
               // reads the current language again here rather than using the strings chosen at
               // construction
               StringResources var14 = (StringResources)AbstractConfigManager.getConfig().getLanguageSet().getList()
                     .elementAt(AbstractConfigManager.getConfig().getLanguageSet().getCurrentIndex());
               String var16 = ActivationHelper.replacePlaceholder(var14.find("DeleteInstanceConfirmationMessage").getText(), "%_InstanceName_%", AbstractFlowManager.getInstance().getSelectedItem().getName());
               DialogItem var17 = new DialogItem(var16);
               // "Yes" answers with 17, which handleDialogResult acts on; "No" answers with 0
               var17.addButton(var14.findButton("Yes").getText(), 17);
               var17.addButton(var14.findButton("No").getText(), 0);
               var13.showDialog(var17);
               break;
            case 3:
               this.checkLicense(var6.serial, (byte)3);
               TransactionParams var7 = this.parseTransactionMessage(var6);
               // the key index in the message must map to a valid crypto index of the current data
               if (!RandomBytes.isValid(StateManager.current().getCryptoIndex(var7.getKeyIndex()))) {
                  throw new ActivationException(this.strings.get("TransactionMessageCryptoApplicationIndexIncorrect").getText());
               }

               // a user action that allows a password change waits for input on screen 41, which
               // reads the token back from MESSAGE_KEY
               if (var7.isUserAction() && (ActivationHelper.canChangePassword() || var7.isChangeable())) {
                  this.cache().put("MESSAGE_KEY", var6);
                  AbstractFlowManager.getInstance().startTimeout();
                  this.view.showScreen(ActivationHelper.buildMessageScreenOk(var7));
                  break;
               }

               // without a user action no activation runs and the result screen gets a null pair
               StringPair var15 = var7.isUserAction() ? ActivationHelper.performActivation((String)null, var6, var7.getKeyIndex(), this.strings) : var2;
               this.view.showScreen(ActivationHelper.buildResultMessageScreen(var7, var15));
               break;
            default:
               throw new ActivationException(this.strings.get("TransactionMessageNotValid").getText());
            }
            break;
         case 41:
            if (action == 0) {
               this.clearStep();
               AbstractFlowManager.getInstance().startWithCheck();
               return;
            }
            // the field 2 value goes where the direct path above passes null
            String var3 = this.view.getField(2);
            TokenSource var4 = (TokenSource)this.cache().get("MESSAGE_KEY");
            // the cached token is parsed and, if encrypted, decrypted again rather than reusing
            // the earlier result
            TransactionParams var8 = this.parseTransactionMessage(var4);
            StringPair var10 = ActivationHelper.performActivation(var3, var4, var8.getKeyIndex(), this.strings);
            this.view.showScreen(ActivationHelper.buildResultMessageScreen(var8, var10));
            break;
         case 23:
            // OK on an error leads back to the message screen
            this.clearStep();
            AbstractFlowManager.getInstance().startWithCheck();
            break;
         case 42:
            // action 29 moves on; otherwise the view finishes only when a single selectable option
            // has a matching field, else the flow restarts
            if (action == 29) {
               this.clearStep();
               AbstractFlowManager.getInstance().proceedToNext(false);
            } else if (ActivationHelper.hasSingleSelectableOption() && ActivationHelper.hasMatchingField()) {
               this.view.finish();
            } else {
               this.clearStep();
               AbstractFlowManager.getInstance().startWithCheck();
            }
         }
      } catch (ActivationException var18) {
         // errors go to the flow manager's current view, not necessarily this state's view
         AbstractFlowManager.getInstance().getView().showScreen(ActivationHelper.buildErrorDisplay(var18, false));
      }

   }

   @Override
   public final void checkPendingState() {
      try {
         if (this.view.getScreenId() == 41) {
            // once the first catalog record is active, every catalog record is removed and the
            // store is saved before the view closes
            if (StateManager.dataFor((ActivationRecord)StateManager.store().getCatalog().getItems().firstElement()).isActive()) {
               StateManager.store().getCatalog().getItems().removeAllElements();
               StateManager.store().persist();
               this.view.finish();
            }
         } else if (this.view.getScreenId() == 40) {
            this.view.showScreen(ActivationHelper.buildDetailScreen());
         }
      } catch (ActivationException var2) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var2, false));
      }

   }

   @Override
   public final void handleDialogResult(int action) {
      try {
         if (this.view.getScreenId() == 40) {
            // only 17, the "Yes" button of the delete dialog, removes the selected record from the
            // catalog; any other answer just restarts the flow
            if (action == 17) {
               StateManager.store().getCatalog().removeRecord(AbstractFlowManager.getInstance().getSelectedItem());
               StateManager.store().persist();
               // the selection is cleared only after the store is saved
               AbstractFlowManager.getInstance().setSelectedItemValue((ActivationRecord)null);
               if (StateManager.store().getCatalog().getItems().size() > 0) {
                  this.clearStep();
                  AbstractFlowManager.getInstance().startFlow();
               } else {
                  this.clearStep();
                  AbstractFlowManager.getInstance().startStep();
               }
            } else {
               this.clearStep();
               AbstractFlowManager.getInstance().startFlow();
            }
         }
      } catch (ActivationException var3) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var3, false));
      }

   }

   private String extractMessageData(TokenSource var1) throws ActivationException {
      // encrypted tokens are decrypted and verified; plain tokens are used as they are
      return var1.encrypted ? ActivationHelper.decryptAndVerify(var1, this.strings) : var1.plain;
   }

   /**
    * checks run in order: empty -4902, not hex -4903, odd length -4904, under 6 digits -4905;
    * every code ends up as the same TransactionMessageNotValid error
    */
   private TransactionParams parseTransactionMessage(TokenSource var0) throws ActivationException {
      String var3 = this.extractMessageData(var0);

      try {
         TransactionParams var4 = new TransactionParams();
         if (ActivationHelper.isNullOrEmpty(var3)) {
            throw new MessageFormatException(-4902);
         } else if (!ActivationHelper.isHexString(var3)) {
            throw new MessageFormatException(-4903);
         } else if (var3.length() % 2 != 0) {
            throw new MessageFormatException(-4904);
         } else if (var3.length() < 6) {
            throw new MessageFormatException(-4905);
         } else {
            // the first three bytes carry the type and the flags
            int var5 = Integer.parseInt(var3.substring(0, 6), 16);
            // bits 16 to 18 give a type of 1 to 8, e.g. "030000" gives 3 + 1 = 4
            var4.setType((byte)((var5 >> 16 & 7) + 1));
            // only bits 7, 6, 5 and 3 of the low byte are read; bits 8 to 15 are ignored
            var4.setBit7((byte)((var5 & 128) >> 7) == 1);
            var4.setBit6((byte)((var5 & 64) >> 6) == 1);
            var4.setBit5((byte)((var5 & 32) >> 5) == 1);
            var4.setBit3((byte)((var5 & 8) >> 3) == 1);
            String var6 = var3.substring(6);
            int var7 = var6.length();
            // the part after the header must be whole groups of four hex digits, e.g. 10 digits is
            // rejected
            if (var7 % 4 != 0) {
               throw new MessageFormatException(-4901);
            } else {
               int var8 = var7 / 4;
               StringBuffer var9 = new StringBuffer();

               // every four hex digits hold three base-40 characters
               for(int var10 = 0; var10 < var8; ++var10) {
                  // e.g. "0640" = 1600 decodes to digits 1, 0, 0, which gives "100"; "0001" gives
                  // "001"
                  String var11 = var6.substring(var10 * 4, (var10 + 1) * 4);
                  int var12 = Integer.parseInt(var11, 16);
                  int var13 = var12 % 40;
                  int var14 = (var12 - var13) / 40 % 40;
                  int var15 = ((var12 - var13) / 40 - var14) / 40;
                  // only the top digit can reach 40, so any group above 63999 (0xF9FF) is
                  // rejected; e.g. "FFFF" = 65535 gives a top digit of 40
                  if (var13 >= 40 || var14 >= 40 || var15 >= 40) {
                     throw new MessageFormatException(-4901);
                  }

                  // the alphabet has 40 symbols and the most significant digit comes first
                  var9.append(new char[]{"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(var15), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(var14), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(var13)});
               }

               // leading and trailing spaces (symbol 36) are dropped before splitting on '&'
               var3 = var9.toString().trim();
               String[] var17 = ActivationHelper.splitString(var3, "&");
               // a single segment means mode 2 with one code and no parameters
               if (var17.length == 1) {
                  var4.setMode(2);
                  var4.setCode(CodeValue.parse(var17[0]));
               } else {
                  // when the split yields no segments, the result is returned with no mode and no
                  // code set
                  if (var17.length <= 1) {
                     return var4;
                  }

                  var4.setPrimaryCode(CodeValue.parse(var17[0]));
                  // everything after the first '&', with any further '&' kept
                  String var18 = var3.substring(var3.indexOf('&') + 1);
                  if (var18.indexOf("=") != -1) {
                     // the number of '=' separators comes from the split count; a split with no
                     // parts is accepted only when the rest is exactly "="
                     int var16 = ActivationHelper.splitString(var18, "=").length - 1;
                     if (var16 < 0) {
                        if (!"=".equals(var18)) {
                           throw new MessageFormatException(-4901);
                        }

                        var16 = 0;
                     }

                     ParameterEntry[] var19 = new ParameterEntry[var17.length - 1];
                     // with no separator counted, only the primary code is set and the mode stays
                     // unset
                     if (var16 == 0) {
                        return var4;
                     }

                     var4.setMode(0);

                     // each segment after the first is key=value; a missing value becomes an empty
                     // CodeValue, and a segment that splits into nothing leaves a null slot
                     for(int var21 = 1; var21 < var17.length; ++var21) {
                        String[] var20 = ActivationHelper.splitString(var17[var21], "=");
                        if (var20.length != 0) {
                           CodeValue var23 = CodeValue.parse(var20[0]);
                           CodeValue var24 = new CodeValue();
                           if (var20.length == 2) {
                              var24 = CodeValue.parse(var20[1]);
                           }

                           var19[var21 - 1] = new ParameterEntry(var23, var24);
                        }
                     }

                     var4.setParameters(var19);
                  } else {
                     var4.setMode(1);
                     CodeValue.parse(var18);
                  }

                  return var4;
               }

               return var4;
            }
         }
      } catch (MessageFormatException var25) {
         throw new ActivationException(this.strings.get("TransactionMessageNotValid").getText());
      }
   }

   private int parseCounter(String var1) throws ActivationException {
      try {
         return ActivationHelper.parseCounterCode(var1).getValue();
      } catch (MessageFormatException var3) {
         // any counter format error is reported as an invalid deactivation message
         throw new ActivationException(this.strings.get("DeactivateMessageNotValid").getText());
      }
   }

   /**
    * selects the first catalog record whose data serial equals the given one; records without data
    * are skipped
    */
   private void checkLicense(String serial, byte messageType) throws ActivationException {
      Vector var3 = StateManager.store().getCatalog().getItems();
      ActivationRecord var5 = null;
      ActivationRecord var6;

      // the loop stops at the first match, because a record that does not match resets var6 to the
      // still-null var5
      for(int var4 = 0; var4 < var3.size() && var5 == null; ++var4, var5 = var6) {
         var6 = (ActivationRecord)var3.elementAt(var4);
         ActivationData var7 = StateManager.dataFor(var6);
         if (var7 == null || serial.compareTo(var7.getSerial()) != 0) {
            var6 = var5;
         }
      }

      if (var5 == null) {
         // type 3 gets the transaction wording; every other type gets the deactivation wording
         if (messageType == 3) {
            throw new ActivationException(this.strings.get("TransactionMessageLicenseIncorrect").getText());
         } else {
            throw new ActivationException(this.strings.get("DeactivateMessageLicenseIncorrect").getText());
         }
      } else {
         AbstractFlowManager.getInstance().setSelectedItemValue(var5);
      }
   }
}
