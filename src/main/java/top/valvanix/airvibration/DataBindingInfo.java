/*
 * Carries only the BindingBuildInfo annotation and has no members or behaviour.
 */
package top.valvanix.airvibration;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

}
