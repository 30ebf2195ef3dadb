package app.state

/** One-shot events the service sends the main screen: the engine dialog, or the usage count and its ad. */
enum class EngineAction { ShowEngineDialog, CheckPurchase }
