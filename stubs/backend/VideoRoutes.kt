package stubs.backend

// Video files come from Backend's "GET files/<name>"; programs and days are TrainingsRoutes'.
object VideoRoutes { fun register(b: Backend) = Unit }
