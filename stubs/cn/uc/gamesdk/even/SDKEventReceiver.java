package cn.uc.gamesdk.even;

/**
 * Stand-in for the UC SDK's event receiver (not rebuilt): its @Subscribe methods get the events.
 */
public abstract class SDKEventReceiver {
}
