/*
 * Forwards ad lifecycle callbacks from CallbackStub to four collaborators. Close and open signals
 * go to the signal sink, and video start and leaving the application go to the event queue. Clicks
 * go to the action queue, while reward payloads and video completion go to the result sink.
 * Initialization, initialization failure, load and load failure callbacks are accepted and
 * ignored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzces;

public final class AdEventForwarder extends CallbackStub {
   public final ActionQueue actions;
   public final EventQueue events;
   public final ResultSink results;
   public final SignalSink sink;

   public AdEventForwarder(SignalSink signalSink, ActionQueue actionQueue, EventQueue eventQueue, ResultSink resultSink) {
      this.sink = signalSink;
      this.actions = actionQueue;
      this.events = eventQueue;
      this.results = resultSink;
   }

   @Override
   public final void onAdClosed(WindowToken token) {
      this.sink.reportState(4);
   }

   @Override
   public final void onRewarded(WindowToken windowToken, zzces payload) {
      // The reward payload is wrapped before dispatch, so the sink receives a ResultWrapper rather
      // than the raw object.
      this.results.dispatch(new ResultWrapper(payload));
   }

   @Override
   public final void onInitialized(WindowToken windowToken) {
   }

   @Override
   public final void onInitializationFailed(WindowToken windowToken, int num) {
   }

   @Override
   public final void onAdLoaded(WindowToken windowToken) {
   }

   @Override
   public final void onAdOpened(WindowToken windowToken) {
      this.sink.reportOpened();
   }

   @Override
   public final void onVideoStarted(WindowToken windowToken) {
      // Dispatch receives a method reference rather than an already built event.
      this.events.dispatch(EventFactory::videoStarted);
   }

   @Override
   public final void onAdFailedToLoad(WindowToken windowToken, int num) {
   }

   @Override
   public final void onVideoCompleted(WindowToken windowToken) {
      this.results.complete();
   }

   @Override
   public final void onAdLeftApplication(WindowToken windowToken) {
      this.events.dispatch(EventFactory::leftApplication);
   }

   @Override
   public final void onAdClicked(WindowToken windowToken) {
      this.actions.dispatch(ActionFactory::clicked);
   }
}
