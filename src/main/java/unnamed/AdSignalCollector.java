package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A {@link SignalCollector} that adds one more signal task when its flag is set.
 */
public final class AdSignalCollector extends SignalCollector {



  /**
   * Instantiates a {@link AdSignalCollector}.
   */
  public static AdSignalCollector create(
      String applicationCookie, Context context, boolean signalCollectionIsAllowed) {
    setUp(context, signalCollectionIsAllowed);
    return new AdSignalCollector(
        context, applicationCookie, signalCollectionIsAllowed);
  }

  @Override
  protected final List<Callable<Void>> createTasks(
      SignalContext config, SignalPayload payload, SignalRequest request) {
    // Return only the superclass's tasks if there is no loader or the flag isn't set.
    if (config.getLoader() == null || !this.signalsAllowed) {
      return super.createTasks(config, payload, request);
    }

    int cookieSelectionChecksum = config.getChecksum();
    List<Callable<Void>> tasks = new ArrayList<>();
    // Add all of the superclass's tasks.
    tasks.addAll(
        super.createTasks(config, payload, request));

    tasks.add(
        new SignalTask(
            config,
            "Ob9vkrYwqwLnJveTtaSWm/WWJCjo/9DRtOCY3btkKa6pJtjMu6sI0iK41HSh10io",
            "UrT94Dq3ubetC7rQ64nVjqMQ53po9X61geGgrP+ILCU=",
            payload,
            cookieSelectionChecksum,
            24));

    return tasks;
  }



  private AdSignalCollector(
      Context context, String applicationCookie, boolean signalCollectionIsAllowed) {
    super(context, applicationCookie, signalCollectionIsAllowed);
  }
}
