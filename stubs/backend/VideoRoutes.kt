// STAND-IN: Video endpoints of the backend stand-in (Backend.kt).
package stubs.backend

// Video files come from Backend's "GET files/<name>"; programs and days are TrainingsRoutes'.
object VideoRoutes { fun register(b: Backend) = Unit }
