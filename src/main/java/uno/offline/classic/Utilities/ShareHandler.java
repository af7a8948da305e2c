/*
 * The single action the game calls to trigger sharing on the platform.
 */
package uno.offline.classic.Utilities;

public interface ShareHandler
{
    void share();
}
