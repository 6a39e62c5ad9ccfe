/*
 * Adapts a request scope to the suspend invoker interface, handing values it observes to the
 * dispatcher.
 */
package dramerex

class AdRequestRunner(@JvmField val dispatcher: RunDispatcher) :
    SuspendInvoker {
    suspend fun execute(requestScope: RequestScope) {
        requestScope.observe { dispatcher.handle(it) }
    }

    override suspend fun invoke(obj: Any?): Any? =
        execute(obj as RequestScope)
}
