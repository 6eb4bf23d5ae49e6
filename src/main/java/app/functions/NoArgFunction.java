/*
 * Callback that takes no arguments and returns its result as an Object.
 */
package app.functions;

public interface NoArgFunction
{
	Object invoke();
}
