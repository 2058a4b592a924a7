/*
 * Type bound for beans that JdbcFectory maps rows into; declares no members.
 */
package ae.soltaLor.data;

public interface IData<T> {


}
