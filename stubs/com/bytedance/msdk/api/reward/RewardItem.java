// Stand-in for GroMore's reward of a watched video.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
