// Stand-in for the electronic social-security card SDK's result listener (vendor SDK, not available).
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
