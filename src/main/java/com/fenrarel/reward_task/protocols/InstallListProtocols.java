/*
 * Serializable wrapper holding the list of install task entries.
 */
package com.fenrarel.reward_task.protocols;

import java.io.Serializable;
import java.util.List;

public class InstallListProtocols implements Serializable {
    public List<InstallListDataProtocol> data;

}
