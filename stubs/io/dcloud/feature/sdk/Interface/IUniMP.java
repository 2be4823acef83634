// Stand-in for the DCloud uni-app mini-program SDK (served by no registry here): an opened mini-program.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();
}
