package ae.soltaLor.data;

import org.apache.commons.dbutils.GenerousBeanProcessor;

/**
 * Maps a column such as first_name to the bean property firstName.
 */
public class UsefulRowProcessor extends GenerousBeanProcessor {

}
