/*
 * Callback that takes one argument and returns its result as an Object.
 */
package app.functions;

public interface UnaryFunction
{
	Object invoke(Object object);
}
