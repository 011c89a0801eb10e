/*
 * Base screen state for activation steps. onActionSelected handles one screen itself, passes every
 * other action to the subclass's handleAction and shows any ActivationException as an error
 * screen. startOnlineActivation chooses between finishing activation locally, showing activation
 * codes, or sending an online request through ResultView. It relies on the subclass hooks
 * finishActivation, getActivationCodes and showActivationPrompt. removeActiveProfile drops or
 * deselects the current record and moves the flow on.
 */
package unnamed;

import java.util.Vector;

public abstract class ActivationStepHandler extends BaseMessageState {

    /**
     * Starts false; startOnlineActivation sets it to true.
     */
    protected boolean activationStarted = false;
    /**
     * Starts false; set to true when startOnlineActivation takes the password path.
     */
    protected boolean onlineMode = false;

    public ActivationStepHandler(ViewHost host) {
        super(host);
    }

    @Override
    public final void onActionSelected(int selectedAction) {
        try {
            // Screen 23 ends this step and restarts the flow: through startWithCheck when
            // isPasswordRequired is false, through startFlow otherwise.
            switch (host.getCurrentScreenId()) {
                case 23: {
                    finishStep();
                    boolean partial = ActivationHelper.isPasswordRequired();
                    if (!partial) {
                        AbstractFlowManager.getInstance().startWithCheck();
                        break;
                    }
                    AbstractFlowManager.getInstance().startFlow();
                    break;
                }
                default: {
                    handleAction(selectedAction);
                    break;
                }
            }
        } catch (ActivationException e) {
            host.show(ActivationHelper.buildErrorDisplay(e, false));
        }
    }

    protected final void showListError(int selectedErrorAction) {
        // Action codes 500–599 index the product's error entries from 0, so 503 shows entry 3. Any
        // other code does nothing.
        if (selectedErrorAction >= 500 && selectedErrorAction < 600) {
            ErrorEntry errorEntry = (ErrorEntry) AbstractConfigManager.getConfig().getProduct().getErrorEntries().elementAt(selectedErrorAction - 500);
            host.show(ActivationHelper.buildListScreen(errorEntry, 43));
        }
    }

    protected abstract void handleAction(int selectedAction);

    public abstract void finishActivation() throws ActivationException;

    protected abstract String[] getActivationCodes() throws ActivationException;

    protected abstract void showActivationPrompt();

    protected final void startOnlineActivation() throws ActivationException {
        activationStarted = true;
        // With an instance counter, the selected item's activation mode is set to "NEVER" and
        // saved before either path runs.
        if (ActivationHelper.hasInstanceCounter()) {
            AbstractFlowManager.getInstance().getSelectedItem().setActivationMode("NEVER");
            StateManager.getInstance().save();
        }
        if (ActivationHelper.needsPassword()) {
            String[] codes;
            onlineMode = true;
            ResourceMessages messages = AbstractConfigManager.getConfig().getMessages();
            boolean passwordOnly = ActivationHelper.needsPassword() && messages.isPasswordOnly();
            if (!passwordOnly) {
                finishActivation();
                // The codes array must hold at least two entries; the first two are shown on the
                // result screen.
                codes = getActivationCodes();
                host.show(ActivationHelper.buildResultScreenWithHost(codes[0], codes[1]));
            } else {
                this.showActivationPrompt();
                activationStarted = true;
                ResourceMessages waitMessages = AbstractConfigManager.getConfig().getMessages();
                codes = getActivationCodes();
                // The password-only path needs REGISTRATION_RESULT_KEY and ACTIVATION_RESULT_KEY
                // in the params. The selected item's secure-channel flag tells buildRequest
                // whether to use the built-in partial body.
                String challengeResponse = ((RegistrationResult) getParams().get("REGISTRATION_RESULT_KEY")).getChallenge();
                ActivationResult result = (ActivationResult) getParams().get("ACTIVATION_RESULT_KEY");
                ServerRequest request = ActivationService.buildRequest(codes[0], challengeResponse, result, AbstractFlowManager.getInstance().getSelectedItem().isSecureChannel());
                String waitMessage = waitMessages.getNamedMessage("OnlineServerActivationWaitMessage").getText();
                new ResultView(this.host, request).show(waitMessage);
            }
        } else {
            // With no password needed, activation finishes locally, the step ends and the flow
            // starts again.
            finishActivation();
            finishStep();
            AbstractFlowManager.getInstance().startFlow();
        }
    }

    /**
     * With one record or none, the host is closed and nothing is removed.
     */
    protected final void removeActiveProfile() throws ActivationException {
        Vector records = StateManager.getInstance().getRecordStore().getRecords();
        if (records.size() > 1) {
            finishStep();
            ActivationData activationData = StateManager.getCurrentData();
            // The record is deleted only when no activation data loads for it or it needs a
            // suffix. Otherwise it stays stored and is only deselected.
            if (activationData == null || activationData.isSuffixRequired()) {
                StateManager.getInstance().getRecordStore().removeRecord(AbstractFlowManager.getInstance().getSelectedItem());
                StateManager.getInstance().save();
            }
            AbstractFlowManager.getInstance().setSelectedItemValue(null);
            if (ActivationHelper.hasMultipleTokens()) {
                AbstractFlowManager.getInstance().startFlow();
            } else if (ActivationHelper.isDeviceLocked() && AbstractFlowManager.getInstance().getView().getViewId() != 29) {
                AbstractFlowManager.getInstance().showMainScreen();
            }
        } else {
            host.close();
        }
    }
}
