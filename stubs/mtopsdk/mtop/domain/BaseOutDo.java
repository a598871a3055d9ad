package mtopsdk.mtop.domain;

/**
 * Stand-in for the mtop SDK's reply envelope: the api name, the return codes and the typed data
 * that each reply class gives through getData.
 */
public abstract class BaseOutDo implements IMTOPDataObject {

    private String api;

    private String[] ret;

    public abstract Object getData();

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}
