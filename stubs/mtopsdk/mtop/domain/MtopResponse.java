// Stand-in for the mtop SDK's gateway response (closed SDK): headers, HTTP code, result codes.
package mtopsdk.mtop.domain;

import java.util.List;
import java.util.Map;

public class MtopResponse {
    public Map<String, List<String>> headerFields;
    public int responseCode;
    public String retCode;
    public String mappingCode;
    public boolean apiSuccess;

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }
}
