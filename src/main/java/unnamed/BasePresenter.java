package unnamed;

/**
 * Base of the screens' presenters. The screen that shows a presenter registers it on the EventBus,
 * so a presenter hears replies through its onEvent methods; the base registers nothing itself.
 */
public class BasePresenter {
}
