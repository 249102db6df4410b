/*
 * Data holder for a list of address entries, each a map of strings.
 */
package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

public class InspectionArea {

    public List<HashMap<String, String>> addrs;
}
