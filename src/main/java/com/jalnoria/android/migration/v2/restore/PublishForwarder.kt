package com.jalnoria.android.migration.v2.restore

// Function reference to the orchestrator's publish, used by the default commit tail.
internal class PublishForwarder(private val receiver: RestoreOrchestrator) : Function2<String, Int, Unit> {
  public override fun invoke(
    stage: String,
    percent: Int,
  ) {
    // Stage label and percent pass unchanged to the orchestrator's publish.
    receiver.publish(stage, percent)
  }
}
