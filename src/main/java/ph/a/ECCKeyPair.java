/*
 * Declares an empty class with no fields or methods.
 */
package ph.a;

public class ECCKeyPair
{
}
