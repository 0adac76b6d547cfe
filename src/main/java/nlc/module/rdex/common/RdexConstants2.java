/*
 * Holds no members; the private constructor blocks instantiation.
 */
package nlc.module.rdex.common;

public final class RdexConstants2
{
    private RdexConstants2()
    {
    }

}
