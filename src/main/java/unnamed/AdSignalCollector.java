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
      SignalContext gmaSigConfig, SignalPayload brtPackage, SignalRequest brqPackage) {
    // Return only the superclass's tasks if there is no loader or the flag isn't set.
    if (gmaSigConfig.getLoader() == null || !this.signalsAllowed) {
      return super.createTasks(gmaSigConfig, brtPackage, brqPackage);
    }

    int cookieSelectionChecksum = gmaSigConfig.getChecksum();
    List<Callable<Void>> tasks = new ArrayList<>();
    // Add all of the superclass's tasks.
    tasks.addAll(
        super.createTasks(gmaSigConfig, brtPackage, brqPackage));

    tasks.add(
        new SignalTask(
            gmaSigConfig,
            "Ob9vkrYwqwLnJveTtaSWm/WWJCjo/9DRtOCY3btkKa6pJtjMu6sI0iK41HSh10io",
            "UrT94Dq3ubetC7rQ64nVjqMQ53po9X61geGgrP+ILCU=",
            brtPackage,
            cookieSelectionChecksum,
            24));

    return tasks;
  }



  private AdSignalCollector(
      Context context, String applicationCookie, boolean signalCollectionIsAllowed) {
    super(context, applicationCookie, signalCollectionIsAllowed);
  }
}
