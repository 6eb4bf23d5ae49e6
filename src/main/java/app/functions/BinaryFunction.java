/*
 * Callback that takes two arguments and returns its result as an Object.
 */
package app.functions;

public interface BinaryFunction
{
	Object invoke(Object a, Object b);
}
