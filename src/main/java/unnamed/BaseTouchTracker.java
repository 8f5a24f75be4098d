package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

/**
 * Base {@link TouchTracker} that counts recorded touch events and builds encoded tokens from the
 * signals collected by its subclasses.
 */
public abstract class  BaseTouchTracker implements TouchTracker {


  protected DisplayMetrics displayMetrics;



  protected LinkedList<MotionEvent> recentEvents = new LinkedList<>();
  protected long downCount = 0;
  protected long moveCount = 0;
  protected long upCount = 0;
  protected long cancelCount = 0;
  protected long lastStackValue = 0;
  protected long accumulatedSignalA = 0;
  protected long accumulatedSignalB = 0;
  private double lastRawX;
  private double lastRawY;
  /**
   * Set after a view-based token was built, so that the next recorded event first clears the
   * counters and the stored events.
   */
  private boolean needsReset = false;

  /** Length of the current gesture's path in raw coordinates. */
  protected double totalDistance;

  /** x position of the last ACTION_DOWN event. */
  protected float downX;
  /** y position of the last ACTION_DOWN event. */
  protected float downY;

  /** Raw x position of the last ACTION_DOWN event. */
  protected float rawDownX;

  /** Raw y position of the last ACTION_DOWN event. */
  protected float rawDownY;

  /** Whether an event was recorded since {@link #resetEvent(int, int, int)} was last called. */
  protected boolean hasEvent = false;

  /** The last ACTION_UP event, recorded or synthetic. */
  protected MotionEvent lastEvent;

  protected BaseTouchTracker(Context context) {
    try {
      TokenEncoder.initialize();
      displayMetrics = context.getResources().getDisplayMetrics();
    } catch (Throwable e) {
    }
  }

  protected abstract long measureStack(StackTraceElement[] stack) throws SignalException;

  /**
   * Computes the signal values for an ACTION_MOVE event.
   *
   * <p>The implementation must not hold references to {@code event}.
   */
  protected abstract TouchSignal computeTouchSignal(MotionEvent event)
      throws SignalException;

  /**
   * Collects the signals for the given {@link SignalRequest}, which may be {@code null}.
   *
   * @return The collected {@link SignalPayload} or {@code null}
   */
  protected abstract SignalPayload collectFromRequest(
      Context context, SignalRequest request);

  /**
   * Collects the signals for the given {@link View}.
   *
   * @return The collected {@link SignalPayload} or {@code null}
   */
  protected abstract SignalPayload collectFromView(Context context, View view);


  private final String buildToken(Context context, String inputData, boolean useLastEventData, View view, byte[] binaryContent) {



    SignalRequest request = null;

    if(binaryContent != null && binaryContent.length > 0 ) {
      try {
        request = MessageParser.mergeFrom(new SignalRequest(), binaryContent);
      } catch(InvalidMessageException ex) {
        // Unparseable content is handled as if no request was given.
      }
    }



    try {
      SignalPayload sig = null;

      if(useLastEventData) {


        sig = this.collectFromView(context, view);
        this.needsReset = true;
      } else {
        sig = this.collectFromRequest(context, request);
      }

      if(sig != null && sig.getSize() != 0) {
        return TokenEncoder.encode(sig, inputData, ServiceRegistry.flags().get(Flags.requestTokenEncoding) && !useLastEventData);
      } else {
        return Integer.toString(5);
      }

    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      return Integer.toString(7);
    } catch (Throwable e) {

    }
    return Integer.toString(3);
  }


  /**
   * Builds a token from the signals collected without a request.
   *
   * <p>Throws an {@link IllegalStateException} when called from the UI thread while {@link
   * Flags#requireBackgroundThread} is set.
   */
  @Override
  public final String generateToken(Context context) {
    if(SignalUtils.isMainThread() && ServiceRegistry.flags().get(Flags.requireBackgroundThread)) {
      throw new IllegalStateException("The caller must not be called from the UI thread.");
    }
    return buildToken(context, null, false, null, null);



  }

  /**
   * Builds a token from the signals collected for a serialized request.
   *
   * @param context the context from which to derive useful data
   * @param request a serialized {@link SignalRequest}
   */
  public final String generateTokenFromBytes(Context context, byte[] request) {
    if(SignalUtils.isMainThread() && ServiceRegistry.flags().get(Flags.requireBackgroundThread)) {
      throw new IllegalStateException("The caller must not be called from the UI thread.");
    }
    return buildToken(context, null, false, null, request);
  }

  public final String generateTokenForString(Context context, String inputData) {
    return generateTokenForView(context, inputData, null);
  }

  /**
   * Builds a token from the signals collected for the given view. The counters are cleared when
   * the next event is recorded.
   */
  @Override
  public final String generateTokenForView(Context context, String inputData, View view) {

    return buildToken(context, inputData, true, view, null);
  }


  @Override
  /** Replaces the last event with a synthetic ACTION_UP event at the given position. */
  public final void resetEvent(int x, int y, int eventTime) {
    // Maybe recycle the current event. One that is kept in recentEvents is recycled from there.
    if (lastEvent != null && !recentEvents.contains(lastEvent)) {
      lastEvent.recycle();
    }



    if (displayMetrics != null) {
      lastEvent =
          MotionEvent.obtain(
              0 /* downTime */,
              eventTime /* eventTime */,
              MotionEvent.ACTION_UP,
              x * displayMetrics.density /* x */,
              y * displayMetrics.density /* y */,
              0.0f /* pressure */,
              0.0f /* size */,
              0 /* metaState */,
              0.0f /* xPrecision */,
              0.0f /* yPrecision */,
              0 /* deviceId */,
              0 /* edgeFlags */);
    } else {
      lastEvent = null;
    }

    hasEvent = false;


  }

  @Override
  /** Records touch events. */
  public final void recordTouchEvent(MotionEvent event) {


    // Clear the counters after a view-based token was built.
    if (needsReset) {
      cancelCount = 0;
      upCount = 0;
      moveCount = 0;
      downCount = 0;
      lastStackValue = 0;
      accumulatedSignalB = 0;
      accumulatedSignalA = 0;


      for(MotionEvent recentEvent : recentEvents) {
        recentEvent.recycle();
      }

      recentEvents.clear();
      lastEvent = null;
      needsReset = false;
    }

    if(ServiceRegistry.flags().get(Flags.trackTouchDistance)) {
      // Keep track of the Raw coordinates and the length of the total movement.

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          totalDistance = 0.0;

          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          break;
        }
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
          {
            double currentRawX = event.getRawX();
            double currentRawY = event.getRawY();
            double dx = currentRawX - lastRawX;
            double dy = currentRawY - lastRawY;
            totalDistance += Math.sqrt(dx * dx + dy * dy);
            lastRawX = currentRawX;
            lastRawY = currentRawY;
            break;
          }
        default:
          break;
      }
    }

   switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (ServiceRegistry.flags().get(Flags.trackDownPosition)) {
          // Store the location of the last down event.
          downX = event.getX();
          downY = event.getY();
          rawDownX = event.getRawX();
          rawDownY = event.getRawY();
        }
        ++downCount;
        break;

      case MotionEvent.ACTION_MOVE:
        moveCount += event.getHistorySize() + 1;
        try {
          TouchSignal touchSignal = computeTouchSignal(event);
          boolean hasLegacyValues =
              displayMetrics != null
                  && touchSignal != null
                  && touchSignal.firstScaledDelta != null
                  && touchSignal.secondScaledDelta != null;
          boolean hasNewValues =
              touchSignal != null && touchSignal.firstDelta != null && touchSignal.secondDelta != null;
          if (hasNewValues) {
            accumulatedSignalA += touchSignal.firstDelta + touchSignal.secondDelta;
          }
          if (hasLegacyValues) {
            accumulatedSignalB += touchSignal.firstScaledDelta + touchSignal.secondScaledDelta;
          }
        } catch (SignalException e) {
          // Events whose signal can't be computed are skipped.
        }
        break;

      case MotionEvent.ACTION_UP:
        lastEvent = MotionEvent.obtain(event);

        recentEvents.add(lastEvent);
        if(recentEvents.size() > 6) {
          MotionEvent oldEvent = recentEvents.remove();
          oldEvent.recycle();
        }

        ++upCount;
        try {
          lastStackValue = measureStack(new Throwable().getStackTrace());
        } catch (SignalException e) {

        }
        break;

      case MotionEvent.ACTION_CANCEL:
        ++cancelCount;
        break;
    }

    // Record some event.
    hasEvent = true;
  }


}
