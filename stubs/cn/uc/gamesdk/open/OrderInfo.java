package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC SDK's order (not rebuilt).
 */
public class OrderInfo {
}
