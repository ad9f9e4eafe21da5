/* Stand-in for the DCloud H5+ runtime's IOnCreateSplashView: the splash provider passed to EntryProxy.onCreate. */
package io.dcloud.common.DHInterface;

public interface IOnCreateSplashView {
}
