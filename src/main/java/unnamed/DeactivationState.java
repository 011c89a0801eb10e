/*
 * Reads a pasted message on screen 40, checks its header code and acts on the type of its token:
 * type 0 restores a flow, type 2 asks whether to delete the matching instance, and type 3 shows a
 * transaction, asking for a PIN first when the transaction calls for it. checkLicense selects the
 * catalog record whose serial matches the message, so the later steps and the delete dialog work
 * on the flow manager's selected item. Transaction text is decoded by parseTransactionMessage from
 * hexadecimal into base-40 text and split into a code and optional key=value parameters.
 */
package unnamed;

import java.util.Vector;

public final class DeactivationState extends BaseMessageState {

   /**
    * Fixed to the language current at construction; the delete dialog looks up the language
    * current at the moment it is built instead.
    */
   private StringResources strings;


   public DeactivationState(ViewHost viewHost) {
      super(viewHost);
      this.strings = (StringResources)AbstractConfigManager.getConfig().getLanguageSet().getList()
            .elementAt(AbstractConfigManager.getConfig().getLanguageSet().getCurrentIndex());
   }

   @Override
   public final void startScreen() {
      try {
         // The selection is cleared so that checkLicense chooses the record named by the next
         // message.
         AbstractFlowManager.getInstance().setSelectedItemValue((ActivationRecord)null);
         this.view.showScreen(ActivationHelper.buildDetailScreen());
      } catch (ActivationException var2) {
         this.view.showScreen(ActivationHelper.buildErrorDisplay(var2, false));
         this.clearStep();
      }

   }

   @Override
   public final void handleResult(int action) {
      try {
         switch(this.view.getScreenId()) {
         case 40:
            if (action == 0) {
               this.clearStep();
               AbstractFlowManager.getInstance().startWithCheck();
               return;
            }
            String messageText = this.view.getField(12);
            ParsedMessage parsedMessage = Header.parse(messageText);
            // A non-zero header code aborts with the message for that code.
            if (parsedMessage.getCode() != 0) {
               throw new ActivationException(ActivationHelper.errorMessageFor(this.strings, parsedMessage.getCode(), (byte)3));
            }

            TokenSource token = parsedMessage.getToken();
            switch(token.type) {
            case 0:
               AbstractFlowManager.getInstance().restoreFlow(token, this.view);
               break;
            case 2:
               // Selects the record with the message serial, then requires the counter in the
               // message data to equal the instance id of the current data.
               this.checkLicense(token.serial, (byte)2);
               if (this.parseCounter(this.extractMessageData(token)) != StateManager.current().getInstanceId()) {
                  throw new ActivationException(this.strings.get("DeactivateMessageInstanceIncorrect").getText());
               }

               StringResources currentStrings = (StringResources)AbstractConfigManager.getConfig().getLanguageSet().getList()
                     .elementAt(AbstractConfigManager.getConfig().getLanguageSet().getCurrentIndex());
               // The placeholder is replaced with the name of the record that checkLicense has
               // just selected.
               String question = ActivationHelper.replacePlaceholder(currentStrings.localize("DeleteInstanceConfirmationMessage").getText(), "%_InstanceName_%", AbstractFlowManager.getInstance().getSelectedItem().getName());
               DialogItem dialog = new DialogItem(question);
               // The buttons return 17 for Yes and 0 for No to handleDialogResult.
               dialog.addButton(currentStrings.findButton("Yes").getText(), 17);
               dialog.addButton(currentStrings.findButton("No").getText(), 0);
               this.view.showDialog(dialog);
               break;
            case 3:
               this.checkLicense(token.serial, (byte)3);
               TransactionParams transaction = this.parseTransactionMessage(token);
               // The key index named in the transaction must map to a valid crypto index of the
               // current data.
               if (!RandomBytes.isValid(StateManager.current().getCryptoIndex(transaction.getKeyIndex()))) {
                  throw new ActivationException(this.strings.get("TransactionMessageCryptoApplicationIndexIncorrect").getText());
               }

               // A user-action transaction that needs a PIN caches its token under MESSAGE_KEY and
               // starts the timeout; screen 41 reads the token back once the PIN is entered.
               if (transaction.isUserAction() && (ActivationHelper.canChangePassword() || transaction.isChangeable())) {
                  this.cache().put("MESSAGE_KEY", token);
                  AbstractFlowManager.getInstance().startTimeout();
                  this.view.showScreen(ActivationHelper.buildMessageScreenOk(transaction));
                  break;
               }

               // Otherwise a user-action transaction gets codes computed without a PIN, and any
               // other transaction is shown with null codes.
               StringPair codes = transaction.isUserAction() ? ActivationHelper.computeTransactionCode(null, token, transaction.getKeyIndex(), this.strings) : null;
               this.view.showScreen(ActivationHelper.buildResultMessageScreen(transaction, codes));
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
            String pin = this.view.getField(2);
            // Relies on MESSAGE_KEY having been cached on screen 40; the token is parsed again to
            // get its key index.
            token = (TokenSource)this.cache().get("MESSAGE_KEY");
            TransactionParams transaction = this.parseTransactionMessage(token);
            StringPair codes = ActivationHelper.computeTransactionCode(pin, token, transaction.getKeyIndex(), this.strings);
            this.view.showScreen(ActivationHelper.buildResultMessageScreen(transaction, codes));
            break;
         case 23:
            // OK on an error leads back to the message screen
            this.clearStep();
            AbstractFlowManager.getInstance().startWithCheck();
            break;
         case 42:
            // Action 29 moves the flow to the next step; otherwise a single selectable option with
            // a matching field ends the view, and anything else restarts with a check.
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
         // The error is shown through the flow manager's view rather than this state's own view.
         AbstractFlowManager.getInstance().getView().showScreen(ActivationHelper.buildErrorDisplay(var18, false));
      }

   }

   @Override
   public final void checkPendingState() {
      try {
         if (this.view.getScreenId() == 41) {
            // Once the data of the first catalog record is active, every record is removed, the
            // store persisted and the view finished.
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
               AbstractFlowManager.getInstance().setSelectedItemValue((ActivationRecord)null);
               // With records left the flow restarts; an empty catalog starts the step instead.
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

   private String extractMessageData(TokenSource token) throws ActivationException {
      // Encrypted tokens are decrypted and verified; plain ones are used as they stand.
      return token.encrypted ? ActivationHelper.decryptAndVerify(token, this.strings) : token.plain;
   }

   private TransactionParams parseTransactionMessage(TokenSource token) throws ActivationException {
      String text = this.extractMessageData(token);

      try {
         TransactionParams transaction = new TransactionParams();
         // The checks run in order, each with its own code: empty text, non-hex text, odd length,
         // then fewer than 6 characters.
         if (ActivationHelper.isNullOrEmpty(text)) {
            throw new MessageFormatException(-4902);
         } else if (!ActivationHelper.isHexString(text)) {
            throw new MessageFormatException(-4903);
         } else if (text.length() % 2 != 0) {
            throw new MessageFormatException(-4904);
         } else if (text.length() < 6) {
            throw new MessageFormatException(-4905);
         } else {
            // the first three bytes carry the type and the flags
            int header = Integer.parseInt(text.substring(0, 6), 16);
            // The type is bits 16 to 18 plus one, so 1 to 8; for example the header 050000 gives 5
            // and so type 6, with all four flags false. The flags are bits 7, 6, 5 and 3 of the
            // third byte.
            transaction.setType((byte)((header >> 16 & 7) + 1));
            transaction.setBit7(((header & 128) >> 7) == 1);
            transaction.setBit6(((header & 64) >> 6) == 1);
            transaction.setBit5(((header & 32) >> 5) == 1);
            transaction.setBit3(((header & 8) >> 3) == 1);
            String payload = text.substring(6);
            int payloadLength = payload.length();
            // The payload after the header must split into whole groups of four hex digits.
            if (payloadLength % 4 != 0) {
               throw new MessageFormatException(-4901);
            } else {
               int groupCount = payloadLength / 4;
               StringBuffer decoded = new StringBuffer();

               // every four hex digits hold three base-40 characters
               for(int i = 0; i < groupCount; ++i) {
                  String group = payload.substring(i * 4, (i + 1) * 4);
                  int groupValue = Integer.parseInt(group, 16);
                  // Each group is split into base-40 digits and mapped through the alphabet: 0041
                  // is 65, giving low 25 for P, middle 1 and high 0, so the text 01P. The low and
                  // middle digits always fall below 40, so only high can fail, which it does for
                  // groups of 64000 and above.
                  int low = groupValue % 40;
                  int middle = (groupValue - low) / 40 % 40;
                  int high = ((groupValue - low) / 40 - middle) / 40;
                  if (low >= 40 || middle >= 40 || high >= 40) {
                     throw new MessageFormatException(-4901);
                  }

                  decoded.append(new char[]{"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(high), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(middle), "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(low)});
               }

               // Trimming removes padding spaces from both ends before the text is split on '&'.
               text = decoded.toString().trim();
               String[] segments = ActivationHelper.splitString(text, "&");
               // A single segment makes the whole text the code in mode 2; with more segments the
               // first is the primary code and the text after the first '&' holds the rest.
               if (segments.length == 1) {
                  transaction.setMode(2);
                  transaction.setCode(CodeValue.parse(segments[0]));
               } else {
                  if (segments.length <= 1) {
                     return transaction;
                  }

                  transaction.setPrimaryCode(CodeValue.parse(segments[0]));
                  String rest = text.substring(text.indexOf('&') + 1);
                  if (rest.indexOf("=") != -1) {
                     int separatorCount = ActivationHelper.splitString(rest, "=").length - 1;
                     if (separatorCount < 0) {
                        if (!"=".equals(rest)) {
                           throw new MessageFormatException(-4901);
                        }

                        separatorCount = 0;
                     }

                     ParameterEntry[] parameters = new ParameterEntry[segments.length - 1];
                     if (separatorCount == 0) {
                        return transaction;
                     }

                     // Text after the first '&' that contains '=' is read as key=value parameters
                     // in mode 0, while text without '=' gives mode 1.
                     transaction.setMode(0);

                     for(int i = 1; i < segments.length; ++i) {
                        String[] pair = ActivationHelper.splitString(segments[i], "=");
                        if (pair.length != 0) {
                           CodeValue key = CodeValue.parse(pair[0]);
                           CodeValue value = new CodeValue();
                           // A pair with only a key keeps an empty CodeValue as its value.
                           if (pair.length == 2) {
                              value = CodeValue.parse(pair[1]);
                           }

                           parameters[i - 1] = new ParameterEntry(key, value);
                        }
                     }

                     transaction.setParameters(parameters);
                  } else {
                     transaction.setMode(1);
                     CodeValue.parse(rest);
                  }

                  return transaction;
               }

               return transaction;
            }
         }
      } catch (MessageFormatException var25) {
         // Every format error, whatever its code, ends up as the same not-valid message.
         throw new ActivationException(this.strings.get("TransactionMessageNotValid").getText());
      }
   }

   /**
    * A malformed counter becomes the deactivation not-valid message.
    */
   private int parseCounter(String messageData) throws ActivationException {
      try {
         return ActivationHelper.parseCounterCode(messageData).getValue();
      } catch (MessageFormatException var3) {
         throw new ActivationException(this.strings.get("DeactivateMessageNotValid").getText());
      }
   }

   /**
    * Compares the message serial exactly with the serial of each record's data, skipping records
    * without data; no match throws the transaction or deactivation message according to the type,
    * and a match becomes the selected item.
    */
   private void checkLicense(String serial, byte messageType) throws ActivationException {
      Vector records = StateManager.store().getCatalog().getItems();
      ActivationRecord match = null;
      ActivationRecord candidate;

      // the loop stops at the first match, because a record that does not match resets candidate
      // to the still-null match
      for(int i = 0; i < records.size() && match == null; ++i, match = candidate) {
         candidate = (ActivationRecord)records.elementAt(i);
         ActivationData data = StateManager.dataFor(candidate);
         if (data == null || serial.compareTo(data.getSerialNumber()) != 0) {
            candidate = match;
         }
      }

      if (match == null) {
         if (messageType == 3) {
            throw new ActivationException(this.strings.get("TransactionMessageLicenseIncorrect").getText());
         } else {
            throw new ActivationException(this.strings.get("DeactivateMessageLicenseIncorrect").getText());
         }
      } else {
         AbstractFlowManager.getInstance().setSelectedItemValue(match);
      }
   }
}
