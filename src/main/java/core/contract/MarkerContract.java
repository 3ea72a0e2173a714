/*
 * A marker interface that adds no members to BaseContract and only tags the types that implement
 * it.
 */
package core.contract;

import base.BaseContract;

public interface MarkerContract extends BaseContract {
	
}
