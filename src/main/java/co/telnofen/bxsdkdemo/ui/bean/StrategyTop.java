/*
 * Declares no fields or methods, only the type itself.
 */
package co.telnofen.bxsdkdemo.ui.bean;

public class StrategyTop {
}
